package com.galdetix.env

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

/**
 * Per-project environments: each project is registered under its show name, has the default env
 * until one is chosen for it on the settings screen, and chosen envs are kept in SharedPreferences.
 */
@SuppressLint("StaticFieldLeak")
object EnvSwitcher {
    private const val PREFS = "env_switcher"
    /** The env a host is meant for when no test env applies. */
    const val ONLINE = "online"

    private var context: Context? = null
    private var defaultEnv: String? = null
    /** Registered projects: show name -> project name, in order of registration. */
    internal val projects = LinkedHashMap<String, String>()

    private val prefs: SharedPreferences?
        get() = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun openEnvSettings() {
        val c = context ?: return
        c.startActivity(Intent(c, EnvSettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun setDefaultEnv(env: String?) {
        defaultEnv = env
    }

    @JvmStatic
    fun register(showName: String, projectName: String) {
        projects[showName] = projectName
    }

    /** The env chosen for the project, else the default; null for an unknown project. */
    @JvmStatic
    fun getProjectEnv(projectName: String?): String? {
        if (projectName == null || !projects.containsValue(projectName)) {
            return null
        }
        return prefs?.getString(projectName, null) ?: defaultEnv
    }

    internal fun setProjectEnv(projectName: String, env: String) {
        prefs?.edit()?.putString(projectName, env)?.apply()
    }

    /** The envs to pick from: online, the default and every env chosen so far. */
    internal fun knownEnvs(): List<String> {
        val envs = LinkedHashSet<String>()
        envs.add(ONLINE)
        defaultEnv?.let { envs.add(it) }
        prefs?.all?.values?.forEach { if (it is String) envs.add(it) }
        return envs.toList()
    }
}
