/*
 * Hosts a member screen and steers the fragment found under id ktmemberfragment from Intent
 * extras. handleIntent reads a page index, an optional sub-name and an optional entity type.
 * onStart then hands these to the fragment, but only when it is a KtMemberNewFragment. The
 * companion starters build those extras. startWithEntity either posts a RefreshEvent2 on the
 * default EventBus for the URL link type or opens this screen carrying the entity.
 */
package kt.beldario.activity.memberresource

import android.content.Context
import android.content.Intent
import app.content.type.LinkType
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.event.RefreshEvent2
import de.greenrobot.event.EventBus
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.mainfragments.KtMemberNewFragment

class KtMemberResourceAct : KtSimpleNewBaseActivity() {
    /**
     * -1 means no page was requested, and onStart then skips page selection and the sub-name.
     */
    private var location = -1
    private lateinit var subNameExtra: String
    private var resultEntity:String?=null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
      // Both a null intent and a missing extra fall back to -1.
      location=  intent?.getIntExtra("location",-1)?:-1
        // An absent extra becomes an empty string, so the lateinit field is set whenever
        // handleIntent runs, and the empty value makes onStart skip notifySubExtra.
        subNameExtra=intent?.getStringExtra("sub_location")?:""
        resultEntity=intent?.getStringExtra("resultEntity")
    }

    override fun setupLayout() {

        setContentView(R.layout.act_main_member_resource)
    }

    /**
     * This runs on every start, so coming back to the screen repeats the page selection and entity
     * handling with the same stored extras.
     */
    override fun onStart() {
        super.onStart()

        if (location!=-1){
          val ktMemberFragment=  fragmentManager.findFragmentById(R.id.ktmemberfragment)
            if(ktMemberFragment is KtMemberNewFragment){
                ktMemberFragment.selectPage(location)
                // A sub-name is only applied together with a page index; startWithSubName is the
                // only starter that sets both.
                if (!StringUtils.isEmpty(subNameExtra)){
                    ktMemberFragment.notifySubExtra(subNameExtra)
                }
            }
        }

        if (!StringUtils.isEmpty(resultEntity)){
            val ktMemberFragment=  fragmentManager.findFragmentById(R.id.ktmemberfragment)
            if(ktMemberFragment is KtMemberNewFragment){
                // The !! cannot fail here because the isEmpty check above has already ruled out
                // null.
                ktMemberFragment.handleEntityType(resultEntity!!)
            }
        }
    }

    companion object {

        private fun launchWithResult(context: Context,entityType:String){
            context.startActivity(Intent(context,KtMemberResourceAct::class.java)
                    .putExtra("resultEntity",entityType))
        }

        fun start(context: Context,location:Int){
            context.startActivity(Intent(context,KtMemberResourceAct::class.java)
                    .putExtra("location",location))
        }

        fun startWithSubName(context: Context,location:Int,subName:String){
            context.startActivity(Intent(context,KtMemberResourceAct::class.java)
                    .putExtra("location",location)
                    .putExtra("sub_location",subName))
        }

        /**
         * For example, passing LinkType.urlType opens no activity and only posts RefreshEvent2(2);
         * any other value launches this screen with it as resultEntity.
         */
        fun startWithEntity(context: Context,entityType:String){
            if (entityType==LinkType.urlType){
                EventBus.getDefault().post(RefreshEvent2(2))
            }else{
                launchWithResult(context,entityType)
            }
        }
    }


}
