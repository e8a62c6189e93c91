/*
 * Sends the messages that a warning scheme's test run left in the shared cache under a key, and
 * drops them. The messages are kept as a JSON list of MessageInfo in the "hrcs_warnmessage" region.
 */
package kd.hr.hrcs.bussiness.domain.service.earlywarn.engine.serivce.impl.message;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.hr.hbp.common.util.HRStringUtils;

public final class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    private static final String CACHE_REGION = "hrcs_warnmessage";

    private MessageSender() {
    }

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    private DistributeSessionlessCache getCache() {
        return CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(CACHE_REGION);
    }

    /**
     * Sends each message kept under the key, in order. The result holds success true and, under
     * data, the ids of the sent messages (successMsgIds); a message the service refuses stops the
     * sending with success false and the refusal as description.
     */
    public Map<String, Object> sendMessage(String key) {
        Map<String, Object> result = new HashMap<>(4);
        List<Long> successMsgIds = new ArrayList<>();
        String messagesJson = getCache().get(key);
        try {
            if (HRStringUtils.isNotEmpty(messagesJson)) {
                for (MessageInfo message : JSON.parseArray(messagesJson, MessageInfo.class)) {
                    successMsgIds.add(MessageCenterServiceHelper.sendMessage(message));
                }
            }
        } catch (KDBizException exception) {
            result.put("success", false);
            result.put("description", exception.getMessage());
            return result;
        }
        Map<String, Object> data = new HashMap<>(2);
        data.put("successMsgIds", successMsgIds);
        result.put("success", true);
        result.put("data", data);
        return result;
    }

    public void removeKey(String key) {
        getCache().remove(key);
    }
}
