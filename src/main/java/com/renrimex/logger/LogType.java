/*
 * Lists the kinds of log event; LoggerService prints the constant's name as is in its lines.
 */
package com.renrimex.logger;

public enum LogType {
  lock_tool
}
