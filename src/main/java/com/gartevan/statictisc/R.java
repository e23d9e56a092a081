package com.gartevan.statictisc;

final public class R {
    private R() {
    }
}
