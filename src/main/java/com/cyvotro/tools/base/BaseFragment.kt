/*
 * Subclasses supply the binding factory and two setup hooks. onCreateView stores the binding and
 * returns its root, and onViewCreated then runs the hooks in a fixed order.
 */
package com.cyvotro.tools.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view comes from its view binding; once the view exists, initView and then
 * observeViewModel run.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    /**
     * Reading binding before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()

    abstract fun observeViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so views are set up before any observer pushes data into them.
        initView()
        observeViewModel()
    }
}
