package com.norralix.bigconf.qas;

import java.io.Serializable;

/** A question of a session's Q&A; the first-commit screens only hand lists of them on. */
public class QANative implements Serializable {
}
