/*
 * Pairs a nullable title string with nullable PublishDataDto in one object.
 */
package com.velbemex.client.event

import kt.bean.publish.PublishDataDto

class TitledPublishHolder(val title:String?, val publishData:PublishDataDto?)
