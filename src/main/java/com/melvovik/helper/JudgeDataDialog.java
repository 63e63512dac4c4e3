/*
 * Empty class with no fields or methods.
 */
package com.melvovik.helper;

public class JudgeDataDialog {
}
