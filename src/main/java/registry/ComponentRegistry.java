package registry;

import F.t0_2;

import I.b_2;
import I.c;
import I.d_2;
import I.e_2;

import J4.g_2;

import L.C_2;

public abstract class ComponentRegistry {
    static {
        // Instances created once when the class is loaded
        new I.a();
        new c();
        Object defaultEntry = e_2.c;
        g_2 sharedState = N.a.a;
        new e_2();
        new d_2();
    }

    public abstract b_2 createComponent();

    /**
     * Accepts every request by default; subclasses may override this to narrow it.
     */
    public boolean accepts(t0_2 request, C_2 options) {
        return true;
    }
}
