package com.velbemex.client.event

import com.velbemex.client.entity.DiscussionVo

/**
 * A discussion was posted.
 */
class CommentAddedEvent(val discussionVo: DiscussionVo?)
