/* Stand-in for the FUSE SDK (see FuseAPI): the callbacks of a FUSE session. */
package com.fusepowered.util;

import java.util.ArrayList;

/**
 * Abstract handlers for FUSE session, reward, friend, mail, chat and login events; a subclass must
 * implement every one, since none has a body.
 */
public abstract class FuseCallback
{
    public abstract void sessionStartReceived();
    public abstract void sessionLoginError(int iError);
    public abstract void gameConfigurationReceived();
    public abstract void rewardRedeemed(int iRewardId, int iEarnedValue, String xRewardName, String xRewardImageUrl);
    public abstract void timeUpdated(int iRemoteTimeSeconds);
    public abstract void incentiveActionCompletedStatus(String xStatus);
    public abstract void notificationAction(String xAction);
    public abstract void friendsListUpdated(ArrayList<Player> xFriends);
    public abstract void friendsListError(FuseFriendsListError eError);
    public abstract void friendAdded(String xId, FuseAddFriendError eError);
    public abstract void friendAccepted(String xId, FuseAcceptFriendError eError);
    public abstract void friendRejected(String xId, FuseRejectFriendError eError);
    public abstract void friendRemoved(String xId, FuseRemoveFriendError eError);
    public abstract void mailError(FuseMailError eError, int iMailId);
    public abstract void mailAcknowledged(int iLocalId, String xMessageId, int iError);
    public abstract void mailListError(FuseMailError eError);
    public abstract void mailListReceived(ArrayList<Mail> xMailList, String xRecipientId);
    public abstract void chatListError(FuseChatError eError);
    public abstract void chatListReceived(ArrayList<ChatMessage> xChatList, String xRecipientId);
    public abstract void accountLoginComplete(int iStatus, String xAccountId);
    public abstract void callback();
}
