/*
 * Slides an overlay window horizontally while a ValueAnimator runs: on each frame the animated Int
 * becomes the window's x, and the layout is reapplied through its WindowManager. Type 0 treats the
 * target as a TimerOverlay, and any other type treats it as a FloatingWindow.
 */
package app.recorder

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager

class WindowPositionUpdater(val target: Any, val view: View, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                val overlay = target as TimerOverlay
                val wm = overlay.windowManager.value as WindowManager
                val params = overlay.getLayoutParams()
                // The animator must produce Int values, or this cast throws ClassCastException.
                params.x = animator.animatedValue as Int
                wm.updateViewLayout(view, params)
            }
            else -> {
                val window = target as FloatingWindow
                val wm = window.windowManagerLazy.value as WindowManager
                val params = window.layoutParams
                params.x = animator.animatedValue as Int
                wm.updateViewLayout(view, params)
            }
        }
    }
}
