/*
 * Bundles a nullable PublishDataDto with a nullable EvaluationRecordResultVo into one object.
 */
package com.velbemex.client.event

import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.publish.PublishDataDto

class PublishEvaluationHolder(val publishData: PublishDataDto?, val evaluationRecord: EvaluationRecordResultVo?)
