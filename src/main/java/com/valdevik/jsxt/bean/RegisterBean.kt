package com.valdevik.jsxt.bean

/**
 * The register reply; only its success is read.
 */
class RegisterBean {
    /**
     * Empty: Gson skips the reply's data fields, since none are declared.
     */
    class Data
}
