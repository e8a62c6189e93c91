// Stand-in for the platform, for running the plug-ins here.
package kd.bos.servicehelper.workflow;

import java.util.concurrent.atomic.AtomicLong;

import kd.bos.exception.KDBizException;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/** The message service: takes a message for its receivers and gives it an id. */
public class MessageCenterServiceHelper {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static Long sendMessage(MessageInfo message) {
        if (message.getUserIds() == null || message.getUserIds().isEmpty()) {
            throw new KDBizException("消息接收人不能为空。");
        }
        return NEXT_ID.getAndIncrement();
    }
}
