package com.valdevik.jsxt.bean

/** Sent by the answer card: the number (position) of the question to show. */
class EventExamBean(val position: Int)
