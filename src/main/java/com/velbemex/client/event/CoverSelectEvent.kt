package com.velbemex.client.event

import com.velbemex.client.entity.TagTreeVo

/**
 * The cover template picked for a notice.
 */
class CoverSelectEvent(val cover: TagTreeVo?)
