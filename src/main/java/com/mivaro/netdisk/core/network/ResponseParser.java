/*
 * Contract for turning a response's result, error code, message and raw body into a typed value.
 */
package com.mivaro.netdisk.core.network;

public interface ResponseParser <D>{
    D parse(String result,String errorCode,String message,String response) throws RequestException;
}
