package app.logging

import q7.h_2
import app.logging.b_2

class MessageLogger : b_2.a_2 {
    override fun a(message: String) {
        // Forwards every message to h_2.j with the fixed arguments 0 and 6.
        h_2.j(h_2.a, message, 0, 6)
    }
}
