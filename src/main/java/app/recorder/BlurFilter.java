/*
 * GL filter that looks up two uniform locations after its program is initialised. At each draw
 * start it queues setters for them: one row of a fixed parameter table, and a step offset of two
 * pixels expressed in texture units.
 */
package app.recorder;

import android.opengl.GLES20;

import render.uniform.GlFilter;
import render.uniform.UniformSetter;

public final class BlurFilter extends GlFilter {
    public int singleStepOffsetLocation;
    public int paramsLocation;
    public int filterWidth;
    public int filterHeight;

    @Override
    public final void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(program, "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(program, "params");
    }

    @Override
    public final void onDrawStart() {
        final float[][] levels = new float[][]{
                {1f, 1f, 0.15f, 0.15f},
                {0.8f, 0.9f, 0.2f, 0.2f},
                {0.6f, 0.8f, 0.25f, 0.25f},
                {0.4f, 0.7f, 0.38f, 0.3f},
                {0.33f, 0.63f, 0.4f, 0.35f}};
        UniformSetter paramsSetter = new UniformSetter(this, paramsLocation, levels[0], 1);
        // Each setter is appended to the inherited pendingTasks queue while holding that queue's
        // lock, in the same way for both setters.
        synchronized (pendingTasks) {
            pendingTasks.addLast(paramsSetter);
        }
        // The offset is two texels per axis. A 720 by 1280 filter gives 2/720 ≈ 0.00278 and 2/1280
        // = 0.0015, while a zero width or height gives infinity from float division.
        UniformSetter offsetSetter = new UniformSetter(this, singleStepOffsetLocation, new float[]
                {2.0f / filterWidth, 2.0f / filterHeight}, 0);
        synchronized (pendingTasks) {
            pendingTasks.addLast(offsetSetter);
        }
    }

    public BlurFilter(String shader) {
        super(shader);
    }
}
