// Stand-in for R8-outlined code under its obfuscated name (not DataStore): plain string building; j and t are the outlined throws of a dead cast.
package androidx.datastore.preferences.protobuf;

import java.util.Iterator;

public class f_2 {
    public static String l(String a, int b, int c, String d) {
        return a + b + d + c;
    }

    public static StringBuilder q(String text) {
        return new StringBuilder(text);
    }

    public static String z(int value) {
        return String.valueOf(value);
    }

    public static ClassCastException j(Iterator iterator) {
        iterator.next();
        return new ClassCastException();
    }

    public static void t(Object value) {
        throw new ClassCastException();
    }
}
