/*
 * Acts as a one-argument function whose behavior is fixed by the id given at construction: invoke
 * switches on that id to format sort clauses, read a field from the argument, log a message or
 * return a constant. Branches that cast p1 throw if the argument has another type. Any id outside
 * 0 to 27 falls through to true.
 */
package app.camera

import F.T0_2
import android.util.Log
import o4.f_2
import o6.e0_2
import o6.k0_2
import y6.F_2
import y6.J_2
import y6.N_2

class CallbackHandler(
    val id: Int
) : (Any?) -> Any? {
    /**
     * The owner argument is dropped; only id is kept.
     */
    constructor(owner: e0_2, id: Int) : this(id)

    override fun invoke(p1: Any?): Any? =
        when (id) {
                // Arrays go to K6.i_2.S together with a fresh id-0 handler and 25; any other
                // value, null included, becomes its toString(), so null yields "null".
                0 -> if (p1 is Array<*>) {
                    K6.i_2.S(p1, CallbackHandler(0), 25)
                }
                else {
                    p1.toString()
                }
                1 -> {
                    // Only checks that p1 is a list, throwing otherwise, then yields Unit.
                    p1 as List<*>
                    Unit
                }
                2 -> (p1 as T0_2).i
                3 -> c0.h_2.b
                4 -> d7.d_2.a_3.a() + 65536
                5 -> { 
                     val p1 = p1 as O6.g_2 ;
                     // Returns p1 only when it is also an l7.w_2, otherwise null.
                     if (p1 is l7.w_2) {
                         p1
                     }
                     else {
                         null
                     }
                }
                6 -> "?"
                7 -> {
                    val p1 = p1 as f_2 ;
                    // With a = "date" and b true the result is "date asc"; this branch uses lower
                    // case.
                    val order = if (p1.b) {
                        "asc"
                    }
                    else {
                        "desc"
                    }
                    StringBuilder().append(p1.a).append(" ").append(order).toString()
                }
                8 -> {
                    val obj = p1 as Map<String, Any?> ;
                    // Both keys must be present with the right types or the casts throw;
                    // {column="name", isAsc=false} gives "name DESC".
                    val col = obj["column"] as String ;
                    val isAsc = obj["isAsc"] as Boolean ;
                    "" + col + " " + (if (isAsc) {
                        "ASC"
                    }
                    else {
                        "DESC"
                    })
                }
                // Ids 9 to 13 share one shape: only when d is set is e0_2.a called with a fixed
                // label and c, which must then be non-null, and the result is always null.
                9 -> {
                    val p1 = p1 as k0_2 ;
                    if (p1.d) {
                        e0_2.a("Analyzer.analyze", p1.c!!)
                    }
                    null
                }
                10 -> {
                    val p1 = p1 as k0_2 ;
                    if (p1.d) {
                        e0_2.a("DeviceOrientationManager.onDeviceOrientationChanged", p1.c!!)
                    }
                    null
                }
                11 -> {
                    val p1 = p1 as k0_2 ;
                    if (p1.d) {
                        e0_2.a("Observer.onChanged", p1.c!!)
                    }
                    null
                }
                12 -> {
                    val p1 = p1 as k0_2 ;
                    if (p1.d) {
                        e0_2.a("SystemServicesManager.onCameraError", p1.c!!)
                    }
                    null
                }
                13 -> {
                    val p1 = p1 as k0_2 ;
                    if (p1.d) {
                        e0_2.a("VideoRecordEventListener.onEvent", p1.c!!)
                    }
                    null
                }
                14 -> "?"
                15 -> "?"
                16 -> "?"
                17 -> {
                    i6.q_2.j(p1 as Int, "media_type = ")
                }
                18 -> null
                19 -> true
                20 -> {
                    // The message is logged only when D7.m_2.s accepts the tag.
                    if (D7.m_2.s("CXCP")) {
                        Log.d("CXCP", "setTorchIfRequired: torch control completed")
                    }
                    Unit
                }
                21 -> {
                    if (D7.m_2.s("CXCP")) {
                        Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
                    }
                    Unit
                }
                22 -> Unit
                23 -> {
                    // Here and in ids 25 to 27 a field is read and its value dropped.
                    y6.f_2.f
                    Unit
                }
                24 -> null
                25 -> {
                    F_2.h
                    null
                }
                26 -> {
                    J_2.c
                    null
                }
                27 -> {
                    N_2.d
                    null
                }
                else -> true
            }

}
