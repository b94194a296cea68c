package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import db.GerenciadorDB

// Data-access class for service orders and related records (contracts, addenda, materials).
class OrdemServicoDAO (context: Context) {


    /**
     * One GerenciadorDB per DAO instance. Each method opens writableDatabase itself and closes it
     * before returning on its normal path.
     */
    val conexao: GerenciadorDB = GerenciadorDB(context);

    fun buscadescratdordem_problemaidentificado(contexto: Context,idstr : String): String {
        var sql = "";
        var retorno = "";
        sql = "SELECT problemaidentificado FROM atdordem_problemaidentificado " +
                " where  id=? ";

        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idstr));
        var idem = false;
        // With no matching row the result is "". The database is closed before the early return.
        if((res!= null) && (res.moveToFirst())) {
            idem = true;
        }
        if(!idem){
            db.close();
            return retorno;
        }
        // The column is read only after moveToFirst succeeded, so the cursor is on the matching
        // row.
        retorno = res.getString(res.getColumnIndexOrThrow("problemaidentificado"));
        db.close();
        return retorno;
    }



    fun listardataprogramacaoporequipecontrato(contexto: Context,idequipe : String):ArrayList<String> {
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
         // The current system date is always the first entry, so the list is never empty. That
         // date can appear twice if the table also holds it.
         reg.add(veldetia.DataSistema());
        try {
            val sql = "SELECT distinct dataprogramacao " +
                    "FROM contrato " +
                    " where idequipe=? "+
                    "" +
                    " ORDER BY dataprogramacao desc";
            var res: Cursor = db.rawQuery(sql, arrayOf(idequipe));
            var idem = false;
        // With no matching rows the user sees a toast, but the list still comes back holding the
        // system date.
        if(res.moveToFirst()) {
                idem = true;
            }
            if(!idem){
            veldetia.meutoast(contexto,"Nenhum Programação contrato Encontrada");
            }
            // idem now means "the cursor is on a row". moveToNext ends the loop after the last
            // distinct date.
            while(idem) {
                var idstr: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(idstr);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            // On failure the list keeps the system date plus any dates read before the error.
            veldetia.meualert(contexto,"buscando Datas de Programação contrato",e.toString(),"OK")
        }
        db.close();
       return reg;
    }


    //=================================================

    fun tecnicofoirecepcionadopeloassinante(contexto: Context,idString: String): String {
        var idstreqpto = "";
        var sql = "SELECT recepcionadopeloassinante FROM ordemservico where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        if (res.moveToFirst()) {
            // A missing row and a null column both leave the result as "".
            idstreqpto = semnulo(res.getString(res.getColumnIndexOrThrow("recepcionadopeloassinante")));
        }
        db.close();
         return idstreqpto;
    }

    //=================================================

    fun semnulo(variavel:String?) : String {
        // Both null and "" become "". This lets callers treat a null column and an empty column
        // the same way.
        if (variavel.isNullOrEmpty()){
            return "";
        }else{
            return variavel;
        }
    }

    //=================================================

    fun buscardocumentonaoassinantebase64(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT documentonaoassinantebase64 FROM ordemservico where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("documentonaoassinantebase64")));
        }else{
            // A missing row gives "N", while a row whose column is null or empty gives "". Callers
            // can tell the two apart.
            retorno = "N";
        }
        db.close();
        return retorno;
    }

    //=================================================

    fun Gravardocumentonaoassinantebase64(contexto: Context,idString: String, documentonaoassinantebase64: String) {
        val db = conexao.writableDatabase
        // This conversion runs outside the try, so a non-numeric id throws to the caller instead
        // of showing the error alert.
        val id    = idString.toInt();

        try {
            val cv = ContentValues()
            cv.put("documentonaoassinantebase64", documentonaoassinantebase64);

            val where = " id=?"
            // Os valores do "where"
            val valoresWhere = Array(1) { id.toString() }
            // Atualiza...
            db.update("ordemservico", cv, where
                ,valoresWhere)

            // This alert shows whether or not any row matched, because the update's row count is
            // never checked.
            veldetia.meualert(contexto,"Documento não Asinante Cliente","Salva Com Sucesso","OK");
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Documento não Asinante Cliente",e.toString(),"OK")
        }
        db.close()

    }


    //=================================================


    fun ExcluirestoquematerialApropriado(contexto: Context,idString: String) {
        val db = this.conexao.writableDatabase
        try {
            // The id is converted to Int inside the try, so a non-numeric id shows the error
            // alert. Only a number is ever concatenated into the SQL.
            var sql ="delete from  estoquematerialApropriado where id="+idString.toInt();
            if (db != null) {
                db.execSQL(sql);
            }
            veldetia.meualert(contexto,"Excluir Estoque Material Apropriado","Exclusão Realizada Com Sucesso. Atualiza a Lista","OK");
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Erro ao Excluir Estoque Material Apropriado",e.toString(),"OK")
        }
        db.close()
    }




    //=================================================


    fun ExcluirOrdemServico(contexto: Context,idString: String) {
    val db = conexao.writableDatabase
    // Here a non-numeric id throws before the try and never reaches the error alert.
    val id    = idString.toInt();

    try {

        // Only the ordemservico row itself is deleted here. This statement does not touch rows in
        // other tables.
        var sql ="delete from  ordemservico where id="+id.toString();
        if (db != null) {
            db.execSQL(sql);
        }
        veldetia.meualert(contexto,"Excluir Ordem de Servico","Exclusão Realizada Com Sucesso. Atualiza a Lista","OK");

    } catch (e: Exception) {
        veldetia.meualert(contexto,"Erro ao Excluir ordem de servico",e.toString(),"OK")
    }
    db.close()

}





    //=================================================


  fun ZerarLogSerelatosenviadoemailcliente(contexto: Context,idString: String) {
    val db = conexao.writableDatabase

      // A non-numeric id throws here, outside the try, before any update runs.
      val id: Int = idString.toInt()

      try {
        val cv = ContentValues()
        // Writing "N" puts the row back in the "not sent" state. That is the same value
        // buscarSerelatosenviadoemailcliente returns for a missing row.
        cv.put("relatosenviadoemailcliente", "N")

        val where = " id=?"
        // Os valores do "where"
        val valoresWhere = Array(1) { id.toString() }
        // Atualiza...
        db.update("ordemservico", cv, where
            ,valoresWhere);

        veldetia.meualert(contexto,"Zerar Envio Relatório Email Cliente","Zerado  Com Sucesso","OK");
    } catch (e: Exception) {
        veldetia.meualert(contexto,"Erro ao Zerar Relatório Email Cliente",e.toString(),"OK")
    }
    db.close()

}



    //=================================================

    fun buscarEnvioContratoPermanenciaAoCliente(contexto: Context,idString: String): String {
        var retorno = "";
        // An empty id becomes 0, which queries id=0. A non-numeric, non-empty id throws
        // NumberFormatException, and this method has no try.
        var sql = "SELECT envioaocliente FROM contratocomodato where id="+(if (idString.isNotEmpty()) idString.toInt() else 0);
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, null);
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("envioaocliente")));
        }else{
            // A missing contract row reads as "N", the same as not sent.
            retorno = "N";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun listardataprogramacaoporequipe(contexto: Context,idequipe : String):ArrayList<String> {
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
        // Same shape as the contrato version, but the dates come from ordemservico.
        reg.add(veldetia.DataSistema());
        try {
            val sql = "SELECT distinct dataprogramacao " +
                    "FROM ordemservico " +
                    " where idequipe=? "+
                    "" +
                    " ORDER BY dataprogramacao desc";
            var res: Cursor = db.rawQuery(sql, arrayOf(idequipe));
            var idem = false;
            if(res.moveToFirst()) {
                idem = true;
            }
            if(!idem){
                veldetia.meutoast(contexto,"Nenhum Programação Encontrada");
            }
            while(idem) {
                var idstr: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(idstr);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            veldetia.meualert(contexto,"buscando Datas de Programação",e.toString(),"OK")
        }
        db.close();
        return reg;
    }


    //=================================================


    fun listardataprogramacaoporequipetermoaditivo(contexto: Context,idequipe : String):ArrayList<String> {
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
        // Same shape again, with dates taken from termoaditivo.
        reg.add(veldetia.DataSistema());
        try {
            val sql = "SELECT distinct dataprogramacao " +
                    "FROM termoaditivo " +
                    " where idequipe=? "+
                    "" +
                    " ORDER BY dataprogramacao desc";
            var res: Cursor = db.rawQuery(sql, arrayOf(idequipe));
            var idem = false;
            if(res.moveToFirst()) {
                idem = true;
            }
            if(!idem){
                veldetia.meutoast(contexto,"Nenhum Programação Encontrada");
            }
            while(idem) {
                var idstr: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(idstr);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            veldetia.meualert(contexto,"buscando Datas de Programação",e.toString(),"OK")
        }
        db.close();
        return reg;
    }




    //=================================================

    fun buscarEnvioTermoAditivoAoCliente(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT enviotermoaditivocliente FROM termoaditivo where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("enviotermoaditivocliente")));
        }else{
            // A missing addendum row reads as "N".
            retorno = "N";
        }
        db.close();
        return retorno;
    }




    //=================================================

    fun buscarEnvioTermoAdesaoAoCliente(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT enviotermoadesaocliente FROM contrato where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("enviotermoadesaocliente")));
        }else{
            // A missing contrato row reads as "N".
            retorno = "N";
        }
        db.close();
        return retorno;
    }

    //=================================================

    fun buscarSerelatosenviadoemailcliente(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT relatosenviadoemailcliente FROM ordemservico where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("relatosenviadoemailcliente")));
        }else{
            // A missing order reads as "N", matching the value
            // ZerarLogSerelatosenviadoemailcliente writes.
            retorno = "N";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun Buscarelatorioosbase64(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT relatorioosbase64 FROM ordemservico where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("relatorioosbase64")));
        }else{
            // Unlike the flag lookups, a missing row here gives "" rather than "N". An empty
            // string means "no report".
            retorno = "";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun BuscaContratoPermanenciabase64(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT reltoriobase64 FROM contratocomodato where id=?";
        val db = this.conexao.writableDatabase
        try {
            // Any query failure is caught, shown as an alert, and turned into "", so callers only
            // ever see a string.
            var res = db.rawQuery(sql, arrayOf(idString));
            var achou = false;
            if (res.moveToFirst()) {
                achou = true;
            }
            if (achou) {
                retorno = semnulo(res.getString(res.getColumnIndexOrThrow("reltoriobase64")));
            } else {
                retorno = "";
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Contrato Permanência Aditivo Base64",e.toString(),"OK")
            // The error path returns the same "" as a missing row. Callers cannot tell a failure
            // from absent data.
            retorno = "";
        }
        db.close();
        return retorno;
    }


    //=================================================

    fun BuscaTermoAditivobase64(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT reltoriotermoaditivo FROM termoaditivo where id=?";
        val db = this.conexao.writableDatabase
        try {
            var res = db.rawQuery(sql, arrayOf(idString));
            var achou = false;
            if (res.moveToFirst()) {
                achou = true;
            }
            // A missing addendum and an empty report column both yield "".
            if (achou) {
                retorno = semnulo(res.getString(res.getColumnIndexOrThrow("reltoriotermoaditivo")));
            } else {
                retorno = "";
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Buscando Termo Aditivo", e.toString(), "OK")
            retorno = "";
        }
        db.close();
        return retorno;
    }



    //=================================================


    fun BuscaTermoAdesaobase64(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT reltoriotermoadesao FROM contrato where id=?";
        val db = this.conexao.writableDatabase
        try {
            var res = db.rawQuery(sql, arrayOf(idString));
            var achou = false;
            if (res.moveToFirst()) {
                achou = true;
            }
            // A missing contract and an empty report column both yield "".
            if (achou) {
                retorno = semnulo(res.getString(res.getColumnIndexOrThrow("reltoriotermoadesao")));
            } else {
                retorno = "";
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Buscando Termo Adesao", e.toString(), "OK")
            retorno = "";
        }
        db.close();
        return retorno;
    }




    //=================================================

    fun buscamotivonaorealizservico(contexto: Context,idString: String): String {
        var retorno = "";
        var sql = "SELECT motivo FROM motivonaorealizacao where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        if (res.moveToFirst()) {
            // The elvis operator turns a null motivo column into "". A missing row also returns
            // "".
            retorno = res.getString(res.getColumnIndexOrThrow("motivo")) ?: ""
        }
        db.close();
        return retorno;
    }



     //===========

}
