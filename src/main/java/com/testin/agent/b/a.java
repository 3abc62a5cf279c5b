package com.testin.agent.b;

/**
 * The record of one report.
 */
public class a {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String m;
    private int n;
    private String o;
    private boolean p;

    /** crash category */
    public void a(String a) {
        this.a = a;
    }

    public String a() {
        return a;
    }

    /** time, in seconds */
    public void b(String b) {
        this.b = b;
    }

    public String b() {
        return b;
    }

    /** crash type */
    public void c(String c) {
        this.c = c;
    }

    public String c() {
        return c;
    }

    /** device info JSON */
    public void d(String d) {
        this.d = d;
    }

    public String d() {
        return d;
    }

    /** protocol version */
    public void e(String e) {
        this.e = e;
    }

    public String e() {
        return e;
    }

    /** machine state JSON */
    public void f(String f) {
        this.f = f;
    }

    public String f() {
        return f;
    }

    /** live threads JSON */
    public void g(String g) {
        this.g = g;
    }

    public String g() {
        return g;
    }

    /** crash memo, URL-encoded */
    public void h(String h) {
        this.h = h;
    }

    public String h() {
        return h;
    }

    /** app info JSON */
    public void i(String i) {
        this.i = i;
    }

    public String i() {
        return i;
    }

    /** network type */
    public void j(String j) {
        this.j = j;
    }

    public String j() {
        return j;
    }

    /** crash name, URL-encoded */
    public void k(String k) {
        this.k = k;
    }

    public String k() {
        return k;
    }

    /** recent log text */
    public void l(String l) {
        this.l = l;
    }

    public String l() {
        return l;
    }

    /** tags JSON */
    public void m(String m) {
        this.m = m;
    }

    public String m() {
        return m;
    }

    public void b(int n) {
        this.n = n;
    }

    /** the debug setting (d.e.c) */
    public void c(boolean p) {
        this.p = p;
    }

    public boolean q() {
        return p;
    }

    /** crash reason */
    public void o(String o) {
        this.o = o;
    }

    public String r() {
        return o;
    }
}
