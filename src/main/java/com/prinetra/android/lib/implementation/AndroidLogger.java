/*
 * Sends engine log calls to Android's Log under a fixed tag. Each message starts with the current
 * thread's name and, when the stack is deep enough, the simple class and method name from a fixed
 * frame of the current stack trace. Every debug, info and error overload funnels its values
 * through getMessage and differs only in the Log level used.
 */
package com.prinetra.android.lib.implementation;

import android.util.Log;

import com.prinetra.lib.debug.Logger;

public class AndroidLogger implements Logger {

  private final String tag;

  public AndroidLogger(String tag) {
    this.tag = tag;
  }

  /**
   * Builds "thread: Class.method(): values". For example, thread main, frame com.a.b.Foo.bar and
   * info("ready") give "main: Foo.bar(): ready".
   */
  private String getMessage(Object... values) {
    StringBuilder result = new StringBuilder();
    result.append(Thread.currentThread().getName());
    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
    // The frame reported depends on call depth, so calling getMessage through one more method
    // would report a different frame. If the stack has 4 or fewer entries, only the thread name is
    // written.
    int methodFromStack = 4;
    if (stack.length > methodFromStack) {
      result.append(": ");
      String className = stack[methodFromStack].getClassName();
      // Only the part after the last dot is kept, so com.a.b.Foo becomes Foo; a name with no dot
      // is kept whole.
      int lastDot = className.lastIndexOf('.');
      if (lastDot != -1) {
        className = className.substring(lastDot+1);
      }
      result.append(className);
      result.append(".");
      result.append(stack[methodFromStack].getMethodName());
      result.append("()");
    }
    // With no values, as from debug(), the message ends after the method name with no trailing
    // separator.
    if (values.length > 0) {
      result.append(": ");
      for (Object value : values) {
        // A null value is written as "null". Values are joined with no separator, so
        // debug("x=", 5) gives "x=5".
        result.append(value);
      }
    }
    return result.toString();
  }

  @Override
  public void debug() {
    Log.d(tag, getMessage());
  }

  @Override
  public void debug(Object value) {
    Log.d(tag, getMessage(value));
  }

  @Override
  public void debug(Object value1, Object value2) {
    Log.d(tag, getMessage(value1, value2));
  }

  @Override
  public void debug(Object value1, Object value2, Object value3) {
    Log.d(tag, getMessage(value1, value2, value3));
  }

  @Override
  public void debug(Object value1, Object value2, Object value3, Object value4) {
    Log.d(tag, getMessage(value1, value2, value3, value4));
  }

  @Override
  public void info(Object value) {
    Log.i(tag, getMessage(value));
  }

  @Override
  public void error(Object value) {
    Log.e(tag, getMessage(value));
  }

}
