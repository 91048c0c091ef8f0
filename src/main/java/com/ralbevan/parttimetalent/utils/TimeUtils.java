/*
 * An empty utility class with no fields or methods.
 */
package com.ralbevan.parttimetalent.utils;

public class TimeUtils {
}
