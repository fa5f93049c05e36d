// Stand-in for the thread kotlin.concurrent.thread {} makes, under its obfuscated name: a Thread whose run() invokes the block.
package N6;

import kotlin.jvm.functions.Function0;

public final class a extends Thread {
    private final Function0 block;

    public a(Function0 block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.invoke();
    }
}
