// Stand-in for kotlinx.coroutines builders (SupervisorJob, CoroutineScope, launch) under their obfuscated name: delegates to kotlinx-coroutines.
package l7;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public class B_2 {
    // SupervisorJob()
    public static CompletableJob c() {
        return SupervisorKt.SupervisorJob(null);
    }

    // CoroutineScope(context): adds a Job when the context has none.
    public static q7.c b(CoroutineContext context) {
        return new q7.c(CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }

    // launch with Kotlin's default-argument mask: bit 0 defaults the context, bit 1 the start.
    public static Job t(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults) {
        if ((defaults & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((defaults & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    // async, withTimeout and delay as the dead camera runners call them (TimedRunner.kt,
    // ReleaseAfterDelay.kt): those runners pass objects that are no suspend lambdas, and
    // nothing reaches them.
    public static F_2 e(Object scope, Object context, Object block, int defaults) {
        throw new UnsupportedOperationException();
    }

    public static Object E(long timeoutMillis, Object block) {
        throw new UnsupportedOperationException();
    }

    public static void i(long timeMillis) {
        throw new UnsupportedOperationException();
    }
}
