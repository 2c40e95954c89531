/*
 * Builds helper objects around one source object given at construction. Two of them come from
 * static implementations picked once when the class loads: one by SDK 26 or newer, the other by
 * SDK 23 or newer. The remaining helpers are constructed directly with the source.
 */
package g.v.a;

import android.os.Build;

import g.v.a.m.i_2;

public class c implements g.v.a.k.a {

    public static a b;
    public static b c;

    // Implementations are chosen by SDK level.
    static {
        // The static block runs once per class load, so both SDK choices stay fixed for the life
        // of the process.
        if (Build.VERSION.SDK_INT >= 26)
            b = new g.v.a.i.f_2();
        else
            b = new g.v.a.i.d_2();

        if (Build.VERSION.SDK_INT >= 23)
            c = new g.v.a.l.e_2();
        else
            c = new g.v.a.l.c();
    }

    public g.v.a.o.c a;

    public c(g.v.a.o.c source) {
        a = source;
    }

    @Override
    public g.v.a.n.a a() {
        return new g.v.a.n.a(a);
    }

    @Override
    public g.v.a.l.f_2 b() {
        // Uses the SDK-chosen static field c, not the instance method c() that shares its name.
        return c.a(a);
    }

    @Override
    public g.v.a.j.i.a c() {
        return new g.v.a.j.d_2(a);
    }

    @Override
    public g.v.a.m.j.a d() {
        return new i_2(a);
    }

    @Override
    public g.v.a.i.b e() {
        return b.a(a);
    }

    public interface a {

        g.v.a.i.b a(g.v.a.o.c source);
    }

    public interface b {

        g.v.a.l.f_2 a(g.v.a.o.c source);

    }

}
