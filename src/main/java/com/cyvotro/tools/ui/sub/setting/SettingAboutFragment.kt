/*
 * Builds an about screen with a back control that finishes the host activity and a line of two
 * clickable titles joined by a grey word. initView reads the layout that getViewBinding inflates,
 * through binding.
 */
package com.cyvotro.tools.ui.sub.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvotro.R
import com.cyvotro.admodule.adapp.view.activity.MEMOWorkWebViewActivity
import com.cyvotro.databinding.FragmentAboutSettingBinding
import com.cyvotro.tools.base.BaseFragment
import com.blankj.utilcode.util.SpanUtils
import launcher.AdLauncher

class SettingAboutFragment : BaseFragment<FragmentAboutSettingBinding>() {
    override fun observeViewModel() {
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAboutSettingBinding {
        // Passing false leaves attaching the root view to the fragment framework; the container
        // only supplies layout parameters.
        return FragmentAboutSettingBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.back.setOnClickListener {
            // Finishes the whole host activity, not just this fragment, and does nothing when the
            // fragment is detached.
            activity?.finish()
        }
        binding.tvLink.visibility = View.VISIBLE
        // Colours are read from the context, so without one the span text is never built.
        context?.let { currentContext ->
            SpanUtils.with(binding.tvLink)
                .append(getText(R.string.privacy_policy))
                .setClickSpan(
                    currentContext.getColor(R.color.text_4393FE),
                    false
                ) {
                    // setClickSpan styles the text appended just before it, here the policy title,
                    // with no underline; a tap opens the page and then notifies AdLauncher.
                    MEMOWorkWebViewActivity.startActivity(
                        context,
                        "https://docs.example/legal/privacy.html?",
                        getString(R.string.privacy_policy)
                    )
                    AdLauncher.notifyPageOpened()
                }
                .append(getText(R.string.and))
                .setForegroundColor(currentContext.getColor(R.color.text_black666666))
                .append(getText(R.string.terms_of_use))
                .setClickSpan(
                    currentContext.getColor(R.color.text_4393FE),
                    false
                ) {
                    // The terms title follows the same pattern, while the joining word before it
                    // only gets a grey colour.
                    MEMOWorkWebViewActivity.startActivity(
                        context,
                        "https://docs.example/legal/agreement.html?",
                        getString(R.string.terms_of_use)
                    )
                    AdLauncher.notifyPageOpened()
                }
                .create()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingAboutFragment {
            return SettingAboutFragment()
        }
    }
}
