package com.galdetix.env

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.rentenia.playnearby.R

/** One row per registered project with its show name and env; a click on a row moves it to the next known env. */
class EnvSettingsActivity : Activity() {
    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_env_settings)
        rows = findViewById<LinearLayout>(R.id.env_rows)!!
        showRows()
    }

    private fun showRows() {
        rows.removeAllViews()
        for ((showName, projectName) in EnvSwitcher.projects) {
            val env = EnvSwitcher.getProjectEnv(projectName)
            val row = layoutInflater.inflate(R.layout.item_env_project, rows, false) as TextView
            row.text = getString(R.string.env_row, showName, env ?: getString(R.string.env_none))
            row.setOnClickListener {
                val envs = EnvSwitcher.knownEnvs()
                EnvSwitcher.setProjectEnv(projectName, envs[(envs.indexOf(env) + 1) % envs.size])
                showRows()
            }
            rows.addView(row)
        }
    }
}
