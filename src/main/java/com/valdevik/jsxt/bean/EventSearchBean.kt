/*
 * Holds one mutable search key string and declares no other members.
 */
package com.valdevik.jsxt.bean

class EventSearchBean(var key:String){
}
