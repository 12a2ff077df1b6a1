/*
 * Stores int and boolean settings behind overloaded setters whose letters differ from the fields
 * they write. a(int), b(int), c(int) and d(int) set c, d, e and f, which are read back by c(),
 * d(), e() and f(). a(boolean) sets g and b(boolean) sets b.
 */
package com.netease.nimlib.b;

public final class a_2 implements com.netease.nimlib.sdk.settings.Settings {

    private boolean a;
    private boolean b;

    private int c;
    private int d;
    private int e;
    private int f;

    private boolean g;

    public final void a(int value) {
        this.c = value;
    }

    public final void a(boolean value) {
        this.g = value;
    }

    public final boolean a() {
        return g;
    }

    public final void b(int value) {
        this.d = value;
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return b;
    }

    public final int c() {
        return c;
    }

    public final void c(int value) {
        this.e = value;
    }

    public final int d() {
        return d;
    }

    public final void d(int value) {
        this.f = value;
    }

    public final int e() {
        return e;
    }

    public final int f() {
        return f;
    }

    public final boolean g() {
        return a;
    }

    /**
     * True only when flag b is false and all four ints are zero, so d=1 on its own makes it false.
     */
    public final boolean h() {
        return !b && c == 0 && d == 0 && e == 0 && f == 0;
    }
}
