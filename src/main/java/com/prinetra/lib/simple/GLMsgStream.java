package com.prinetra.lib.simple;

import com.prinetra.lib.concurrent.PoolMessageStream;
import com.prinetra.lib.concurrent.Scheduler;

/**
 * Stream of pooled GLMsg objects, bound to a Scheduler and using GLMsg::new as its factory. Each
 * postToGL overload obtains a message via getMsg, sets only the fields it takes, and posts it.
 */
public class GLMsgStream extends PoolMessageStream<GLMsg> {


    GLMsgStream(Scheduler scheduler) {

        super(scheduler, GLMsg::new);
    }


    /**
     * Sets only code; int1 and the strings keep whatever the obtained message holds.
     */
    public void postToGL(int code) {

        GLMsg msg = getMsg();

        msg.code = code;

        post(msg);
    }


    public void postToGL(int code, int value) {

        GLMsg msg = getMsg();

        msg.code = code;
        msg.int1 = value;

        post(msg);
    }


    public void postToGL(int code, String text1, String text2) {

        GLMsg msg = getMsg();

        msg.code = code;
        msg.string1 = text1;
        msg.string2 = text2;

        post(msg);
    }
}
