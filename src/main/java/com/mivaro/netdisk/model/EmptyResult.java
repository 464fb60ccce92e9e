/*
 * Type with no fields or methods, so instances carry no data.
 */
package com.mivaro.netdisk.model;

public class EmptyResult {
}
