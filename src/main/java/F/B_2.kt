/*
 * Holds an L.t0_2 value in b together with an integer mode in a, and checks that the class stored
 * under option R.l_2.L_3 is either absent or equal to one fixed class before passing that class
 * and a generated name to b.A. The first constructor takes a supplied L.t0_2 and sets mode 1,
 * while the second builds one with L.t0_2.x() and runs the check only for modes other than 2 and
 * 3.
 */
package F

import L.Y0_2
import L.Z0_2
import L.b1_2
import java.util.UUID

class B_2 : Y0_2, I_2 {
    @JvmField
    val a: Int

    @JvmField
    val b: L.t0_2

    constructor(b: L.t0_2) {
        a = 1
        this.b = b
        val targetClassOption = R.l_2.L_3
        // A null result passes the check; any class other than Z.d_2 aborts construction with
        // IllegalArgumentException.
        val targetClass = b.f(targetClassOption, null) as Class<*>?
        if (targetClass != null && targetClass != Z.d_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        b.A(Z0_2.D, b1_2.STREAM_SHARING)
        b.A(targetClassOption, Z.d_2::class.java)
        val targetNameOption = R.l_2.K
        // A name is only generated when f yields null for this option, and the random UUID suffix
        // makes each generated name distinct.
        if (b.f(targetNameOption, null) == null) {
            b.A(targetNameOption, "${Z.d_2::class.java.canonicalName}-${UUID.randomUUID()}")
        }
    }

    constructor(i: Int) {
        a = i
        // Modes 2 and 3 skip the class check entirely; any other mode, for example 0 or 5, runs
        // the same check as the first constructor but against A_2.
        when (i) {
            2 -> b = L.t0_2.x()
            3 -> b = L.t0_2.x()
            else -> {
                val config = L.t0_2.x()
                b = config
                val targetClassOption = R.l_2.L_3
                val targetClass = config.f(targetClassOption, null) as Class<*>?
                if (targetClass != null && targetClass != A_2::class.java) {
                    throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
                }
                config.A(targetClassOption, A_2::class.java)
                val targetNameOption = R.l_2.K
                if (config.f(targetNameOption, null) == null) {
                    config.A(targetNameOption, "${A_2::class.java.canonicalName}-${UUID.randomUUID()}")
                }
            }
        }
    }

    override fun a(): L.t0_2 {
        // Every branch returns b, so the mode does not change the result.
        return when (a) {
            1 -> b
            2 -> b
            else -> b
        }
    }

    override fun b(): Z0_2 {
        return Z.e_2(L.x0_2.w(b))
    }

    fun c(): v.a {
        return v.a(L.x0_2.w(b))
    }

    fun d(config: L.X_2) {
        // For each option listed by config.d(), its e and a results are passed along with it to
        // b.z.
        for (option in config.d()) {
            @Suppress("UNCHECKED_CAST")
            val anyOption = option as L.g_2<Any>
            val priority = config.e(anyOption)
            val value = config.a(anyOption)
            b.z(anyOption, priority, value)
        }
    }
}
