package ralsaRia

import android.view.View

/**
 * Passes the click on to the given save action and ignores the clicked view.
 */
class SalvarAtendimentoClickListener(val salvarAtendimento: () -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {

        salvarAtendimento.invoke()

    }//fim onclick
}//fim classe
