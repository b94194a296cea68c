/*
 * Forwards each click to the salvaratendimento function supplied at construction, ignoring the
 * clicked view.
 */
package ralsaRia

import android.view.View

class SalvarAtendimentoClickListener(private val salvaratendimento: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
      salvaratendimento()
    }

    }
