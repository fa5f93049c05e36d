package plugin;

import B.o_2;

import G3.c;

import M4.h_2;

import Z5.d_2;

import android.content.Context;

import java.util.HashSet;

import k.p0_2;

public final class PermissionHandlerPlugin implements f6.a, g6.a {
    public B4.a channel;
    public c permissionHandler;
    public p0_2 activityBinding;

    @Override
    public final void b(o_2 binding) {
        Context applicationContext = (Context) binding.a_3;
        this.permissionHandler = new c(applicationContext);
        B4.a methodChannel = new B4.a((j6.h_2) binding.b, "flutter.baseflow.com/permissions/methods");
        this.channel = methodChannel;
        methodChannel.F(new Y2.a(applicationContext, new h_2(6), this.permissionHandler, new s3.a(6)));
    }

    @Override
    public final void g(o_2 binding) {
        // Requires b to have run first. The channel is nulled afterwards, so a second detach would
        // hit null.
        channel.F(null);
        channel = null;
    }

    @Override
    public final void d(p0_2 binding) {
        // Reattaching after a configuration change takes the same path as the first attach.
        e(binding);
    }

    @Override
    public final void e(p0_2 binding) {
        d_2 activity = (d_2) binding.b;
        c handler = this.permissionHandler;
        // The handler is null only if engine attach has not run; the binding is still stored in
        // that case.
        if (handler != null) {
            handler.c_3 = activity;
        }
        this.activityBinding = binding;
        // The handler is registered both through binding.a and in the binding's d set. c removes
        // it from both in the same order.
        binding.a(handler);
        p0_2 currentBinding = this.activityBinding;
        c currentHandler = this.permissionHandler;
        HashSet hashSet = (HashSet) currentBinding.d;
        hashSet.add(currentHandler);
    }

    @Override
    public final void f() {
        // A configuration-change detach is treated as a full detach, so the activity is not kept
        // across recreation.
        c();
    }

    @Override
    public final void c() {
        c handler = this.permissionHandler;
        if (handler != null) {
            // Drops the activity so the handler stops holding it after detach.
            handler.c_3 = null;
        }
        if (this.activityBinding != null) {
            this.activityBinding.d(this.permissionHandler);
            p0_2 currentBinding = this.activityBinding;
            c currentHandler = this.permissionHandler;
            HashSet hashSet = (HashSet) currentBinding.d;
            hashSet.remove(currentHandler);
        }
        this.activityBinding = null;
    }
}
