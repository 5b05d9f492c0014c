// Stand-in for the class com.a.a.a_2, under its shipped name, that MainActivity hands to
// b.a.a.a.f.a: no effect here.
package com.a.a;

public class a_2 {

    public a_2() {
    }
}
