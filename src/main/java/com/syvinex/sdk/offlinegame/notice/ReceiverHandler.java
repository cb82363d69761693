/*
 * Turns push responses delivered as messages into notifications on the owning NoticeReceiver. A
 * message whose what is 1 carries the response text in obj. That text is parsed with
 * ResponseParser, the push id is stored when it changes, and the response type selects which
 * notification method to call.
 */
package com.syvinex.sdk.offlinegame.notice;

import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.model.NoticeData;
import com.syvinex.sdk.offlinegame.model.ParseResult;
import com.syvinex.sdk.offlinegame.model.PushBody;
import com.syvinex.sdk.offlinegame.model.ResponseMessage;
import com.syvinex.sdk.offlinegame.model.UrlPayload;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;
import com.syvinex.sdk.offlinegame.util.ResponseParser;

class ReceiverHandler extends Handler{
	final NoticeReceiver receiver;
	
	ReceiverHandler(NoticeReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ParseResult result = null;
		super.handleMessage(msg);
		if(msg!=null && msg.obj!=null) ResourceUtil.log(msg.obj.toString());
		if(1 == msg.what) {
			byte[] content = null;
			
			//解析响应
			try {
				// ISO-8859-1 maps each char up to 0xFF to one byte, so text that holds raw bytes
				// one per char turns back into those bytes; on failure content stays null and is
				// passed to the parser as is.
				content = msg.obj.toString().getBytes("ISO-8859-1");
			}catch(Exception e) {
			}
			
			try{
					result = ResponseParser.parse(content);
			}catch(Exception e) {
				ResourceUtil.log("解析响应内容出错: "+e.getMessage());
			}
			
			if(result != null && result.getData() != null) {
				ResponseMessage response = (ResponseMessage)result.getData();
				// Saving only on change avoids rewriting the stored id when the same push arrives
				// again.
				if(response.getPushId() != ResourceUtil.getSavedPushId(receiver.context)) {
					ResourceUtil.savePushId(receiver.context, response.getPushId());
				}
				
				// Type 0 carries a PushBody and shows a rich notification, type 1 carries a
				// UrlPayload and shows a link notification, and other types are ignored.
				switch(response.getType()) {
				    case 0:
				    		NoticeData data = new NoticeData();
				    	
				    		PushBody body = (PushBody) response.getPayload();
				    		
				    		ResourceUtil.saveNoticeId(receiver.context, body.getId());
				    		data.setTitle(body.getTitle());
				    		data.setNotificationId(body.getId());
				    		data.setImageUrl(body.getIconUrl());
				    		data.setContent(body.getContent());
				    		data.setTime(body.getTimestamp());
				    		data.setTargetUrl(body.getLink());
				    		// The response's title and content become the notification text, while
				    		// the body's fields go into the NoticeData carried in the click
				    		// intent.
				    		receiver.showRichNotification(response.getPushId(), 
				    				response.getTitle(), response.getContent(), data);
				    		
				    		break;
				   
				    case 1:
				    		UrlPayload urlPayload = (UrlPayload) response.getPayload();
				    		
				    		receiver.showUrlNotification(response.getPushId(),
				    				response.getTitle(), response.getContent(), urlPayload.getUrl());
				    		
				    		break;
				    default:
				    		break;
				}
			}
		}
	}
}
