package render.uniform;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.recorder.BlurFilter;

/**
 * Deferred uniform setter for GPU filter parameters (uniform2fv / uniform4fv).
 */
public final class UniformSetter implements Runnable {
    /** 0 sets a vec2 uniform, any other value a vec4 uniform. */
    public final int kind;

    /** Target filter whose program will be initialized if needed. */
    public final BlurFilter program;
    /** GL uniform location handle. */
    public final int location;
    /** Float values: 2 elements for uniform2fv, 4 for uniform4fv. */
    public final float[] values;

    public UniformSetter(BlurFilter program, int location, float[] values, int kind) {
        this.kind = kind;
        this.program = program;
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                if (!this.program.initialized) {
                    this.program.onInit();
                    this.program.onDrawStart();
                }

                FloatBuffer buffer = FloatBuffer.wrap(this.values);
                // A count of 1 writes one vec2, so values needs at least two floats. wrap shares
                // the array, so values changed before run are used.
                GLES20.glUniform2fv(this.location, 1, buffer);
                return;
            default:
                if (!this.program.initialized) {
                    this.program.onInit();
                    this.program.onDrawStart();
                }

                buffer = FloatBuffer.wrap(this.values);
                GLES20.glUniform4fv(this.location, 1, buffer);
        }
    }
}
