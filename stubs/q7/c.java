// Stand-in for kotlinx.coroutines' ContextScope (internal there) under its obfuscated name: a CoroutineScope over the given context.
package q7;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * toString is Object's default here, where ContextScope prints the coroutine context.
 */
public final class c implements CoroutineScope {
    private final CoroutineContext context;

    public c(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
