// Stand-in for GPUImage's GPUImageFilter under the name BlurFilter extends: keeps the shaders, compiles them in onInit (on a GL thread) and queues uniform writes in pendingTasks.
package render.uniform;

import android.opengl.GLES20;

import java.util.LinkedList;

/**
 * Nothing here runs pendingTasks or draws, while GPUImageFilter runs its queued tasks in onDraw.
 */
public class GlFilter {
    /** GPUImage's pass-through vertex shader, which its one-shader constructor pairs with the fragment shader. */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public final String vertexShader;
    public final String fragmentShader;
    /** Work to run on the GL thread before the next draw; also the lock for adding to it. */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public int program;
    public int positionLocation;
    public int textureCoordinateLocation;
    public int inputImageTextureLocation;
    public boolean initialized;

    public GlFilter(String fragmentShader) {
        this.vertexShader = NO_FILTER_VERTEX_SHADER;
        this.fragmentShader = fragmentShader;
    }

    /** Compiles and links the program and looks up its inputs. Needs a current GL context. */
    public void onInit() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int linked = GLES20.glCreateProgram();
        GLES20.glAttachShader(linked, vertex);
        GLES20.glAttachShader(linked, fragment);
        GLES20.glLinkProgram(linked);
        int[] status = new int[1];
        GLES20.glGetProgramiv(linked, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // On a failed compile or link, GPUImage's OpenGlUtils logs and leaves the program id 0,
        // but this stub throws IllegalStateException.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(linked);
            GLES20.glDeleteProgram(linked);
            throw new IllegalStateException("Linking the filter program failed: " + log);
        }
        program = linked;
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        initialized = true;
    }

    /** Called once the program is ready (GPUImage's onInitialized); the base filter has nothing to set. */
    public void onDrawStart() {
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Compiling a filter shader failed: " + log);
        }
        return shader;
    }
}
