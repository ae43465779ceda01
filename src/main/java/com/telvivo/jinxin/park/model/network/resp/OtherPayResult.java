/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package com.telvivo.jinxin.park.model.network.resp;

public class OtherPayResult {
}
