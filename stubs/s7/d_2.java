// Stand-in for kotlinx.coroutines' IO dispatcher under its obfuscated name: c is Dispatchers.IO.
package s7;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public class d_2 {
    public static final CoroutineDispatcher c = Dispatchers.getIO();
}
