// Stand-in for the library that MainActivity starts with b.a.a.a.f.a(this, ...), under its shipped
// name: no effect here.
package b.a.a.a;

import android.content.Context;

public class f {

    public static void a(Context context, Object... args) {
    }
}
