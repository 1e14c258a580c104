package com.a.a.a.a;

/** Stand-in for the in-app billing helper: a response code (0 for success) and its message. */
public class e {
    private final int response;
    private final String message;

    public e(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean b() {
        return response == 0;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
