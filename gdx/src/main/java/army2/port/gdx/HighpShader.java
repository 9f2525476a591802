package army2.port.gdx;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader cho SpriteBatch, giong shader mac dinh nhung tinh toan bang highp duoi GL ES
 * (toa do texture du chinh xac khi canvas lon).
 */
final class HighpShader {

    /**
     * Static factory only.
     */
    private HighpShader() {}

    static ShaderProgram create() {
        String header = "#ifdef GL_ES\nprecision highp float;\n#endif\n";
        // Attribute names come from ShaderProgram constants, so SpriteBatch binds them. The
        // texture coordinate needs the "0" suffix. Packed SpriteBatch colours lose the lowest
        // alpha bit, so 255 arrives as 254; multiplying by 255/254 restores full opacity.
        String vert = header
                + "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "void main() {\n"
                + "    v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "    v_color.a = v_color.a * (255.0/254.0);\n"
                + "    v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "}\n";
        // u_texture is the uniform name SpriteBatch sets for the bound texture.
        String frag = header
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main() {\n"
                + "    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
                + "}\n";
        // Both stages compile with the same precision header. It only applies under GL ES, where
        // desktop GLSL has no precision statement.
        ShaderProgram shader = new ShaderProgram(vert, frag);
        // loi bien dich: dung lai ngay, khong ve bang shader hong
        if (!shader.isCompiled()) throw new IllegalStateException("shader highp khong bien dich duoc: " + shader.getLog());
        return shader;
    }
}
