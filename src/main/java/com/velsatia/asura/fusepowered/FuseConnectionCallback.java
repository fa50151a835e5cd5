package com.velsatia.asura.fusepowered;

import com.fusepowered.util.ChatMessage;
import com.fusepowered.util.FuseAcceptFriendError;
import com.fusepowered.util.FuseAddFriendError;
import com.fusepowered.util.FuseCallback;
import com.fusepowered.util.FuseChatError;
import com.fusepowered.util.FuseFriendsListError;
import com.fusepowered.util.FuseMailError;
import com.fusepowered.util.FuseRejectFriendError;
import com.fusepowered.util.FuseRemoveFriendError;
import com.fusepowered.util.Mail;
import com.fusepowered.util.Player;

import java.util.ArrayList;

/**
 * Base callback with empty implementations of the FUSE callbacks
 * that aren't needed, so subclasses only implement the ones they use.
 */

abstract class FuseConnectionCallback extends FuseCallback
{
    /************************ BASE CALLBACKS *************************************/
    // Called when the configuration parameters are received.
	public void gameConfigurationReceived(){};

    // Called when a reward is redeemed.
	public void rewardRedeemed(final int rewardId, final int earnedValue, final String rewardName, String rewardImageUrl){};

    // Called when the remote time has been received.
	public void timeUpdated(final int remoteTimeSeconds){};

    // Called when the status of an incentive action has been received.
	public void incentiveActionCompletedStatus(final String status){};

    // Called when the notification has been interacted with by the player.
	public void notificationAction( String action ){};
	
    /************************ FRIENDS CALLBACKS **********************************/
    // Called when the requested friends list has been received.
	public void friendsListUpdated(final ArrayList<Player> friends){};

    // Called if there was an error while fetching the friends list.
	public void friendsListError(FuseFriendsListError errorType){};

    // Called when a friend has been added.
	public void friendAdded(String id, FuseAddFriendError error){};

    // Called when a friend has been accepted.
	public void friendAccepted(String id, FuseAcceptFriendError error){};

    // Called when a friend has been rejected.
	public void friendRejected(String id, FuseRejectFriendError error){};

    // Called when a friend has been removed.
	public void friendRemoved(String id, FuseRemoveFriendError error){};


    /************************ MAIL CALLBACKS *************************************/
    // Called when an error occurs sending or receiving mail.
	public void mailError(FuseMailError error, int mailId){};

    // Called when a mail acknowledgement has been received.
	public void mailAcknowledged(final int localId, String messageId, int error){};

    // Called when an error occurs retrieving a list of mail.
	public void mailListError(FuseMailError error){};

	// Called when the requested mail list has been received.
	public void mailListReceived(ArrayList<Mail> mailList, String recipientId){};

    // Called when an error occurs retrieving a list of chat messages.
	public void chatListError(FuseChatError error){};

    // Called when the requested chat list has been received.
	public void chatListReceived(ArrayList<ChatMessage> chatList, String recipientId){};

    
	/************************ Account Callback *********************************/
    // Called when the account login has been completed.
	public void accountLoginComplete(final int status, String accountId){};


	/************************ Activity Callback *********************************/
	public void callback(){};
}
