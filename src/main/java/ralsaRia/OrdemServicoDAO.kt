/*
 * Keeps the app's local SQLite data for field work: service orders and their attendance fields,
 * team schedules, subscription contracts, addenda, loan-contract documents, material drawn and
 * allocated per order, and order photos with their titles. Most methods follow one pattern: take
 * writableDatabase from the shared GerenciadorDB in conexao, run one statement or a short series,
 * copy cursor columns into the app's record classes or a String, and close the database before
 * returning. Empty results come back as "", "N", "0", blank records or empty lists, and semnulo
 * turns NULL text columns into "". Writes report success or the caught exception through
 * veldetia.meualert or veldetia.meutoast, which is why they take a Context. The tables come from
 * CREATE TABLE IF NOT EXISTS in criartabelasbaisacampo and the criar... methods, which must run
 * before the other calls.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import db.GerenciadorDB

import java.util.ArrayList

// Data-access class for service orders and related records (contracts, addenda, materials).
class OrdemServicoDAO (context: Context) {


    /**
     * The only link to SQLite held by the object. Database methods ask it for writableDatabase on
     * each call, and most close that handle before returning, so no open database is kept between
     * calls.
     */
    val conexao: GerenciadorDB = GerenciadorDB(context);

    /**
     * Returns the problemaidentificado text stored for one id in atdordem_problemaidentificado, or
     * "" when no row has that id. idstr is bound as the single placeholder, so it is compared as
     * given against the text primary key: "7" and "07" are different keys here.
     */
    fun buscadescratdordem_problemaidentificado(contexto: Context,idstr : String): String {
        var sql = "";
        var retorno = "";
        sql = "SELECT problemaidentificado FROM atdordem_problemaidentificado " +
                " where  id=? ";

        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idstr));
        var idem = false;
        // Only a row found by moveToFirst can be read. With no match, the database is closed and
        // the empty default is returned early, so the getString below never runs on an empty
        // cursor.
        if((res!= null) && (res.moveToFirst())) {
            idem = true;
        }
        if(!idem){
            db.close();
            return retorno;
        }
        // id is the table's primary key in the schema built by criartabelasbaisacampo, so the
        // first row is the only one.
        retorno = res.getString(res.getColumnIndexOrThrow("problemaidentificado"));
        db.close();
        return retorno;
    }



    /**
     * Builds the date choices for a team's contracts. The list starts with whatever
     * veldetia.DataSistema() returns, followed by each distinct dataprogramacao in contrato for
     * idequipe. The first entry is not compared with the query results, so a stored date equal to
     * it appears twice. ORDER BY desc sorts the stored text, so the order follows the string
     * format of the dates. Any exception is reported, and the list built so far is still returned.
     */
    fun listardataprogramacaoporequipecontrato(contexto: Context,idequipe : String):ArrayList<String> {
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
         reg.add(veldetia.DataSistema());
        try {
            val sql = "SELECT distinct dataprogramacao " +
                    "FROM contrato " +
                    " where idequipe=? "+
                    "" +
                    " ORDER BY dataprogramacao desc";
            var res: Cursor = db.rawQuery(sql, arrayOf(idequipe));
            var idem = false;
        // moveToFirst false means the team has no contract dates. The toast below tells the user,
        // and the returned list then holds only the leading entry.
        if(res.moveToFirst()) {
                idem = true;
            }
            if(!idem){
            veldetia.meutoast(contexto,"Nenhum Programação contrato Encontrada");
            }
            // idem doubles as the loop flag: it is true after moveToFirst and is then replaced by
            // each moveToNext result, which turns false after the last row. With three stored
            // dates the loop runs three times and the list ends with four entries.
            while(idem) {
                var dataprogramacao: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(dataprogramacao);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            // Errors from rawQuery or from a missing column land here. The alert shows the
            // exception text, and execution falls through to close and return.
            veldetia.meualert(contexto,"buscando Datas de Programação contrato",e.toString(),"OK")
        }
        // Closing here covers both the normal path and the caught-error path.
        db.close();
       return reg;
    }


    //=================================================

    fun tecnicofoirecepcionadopeloassinante(contexto: Context,idString: String): String {
        // Returns the recepcionadopeloassinante value of one ordemservico row. A NULL column, an
        // empty value and a missing row all give "". inserir writes "" into this column, so an
        // order not yet saved by gravaratendimentoos also reads as "".
        var recepcionado = "";
        var sql = "SELECT recepcionadopeloassinante FROM ordemservico where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        if (res.moveToFirst()) {
            recepcionado = semnulo(res.getString(res.getColumnIndexOrThrow("recepcionadopeloassinante")));
        }
        db.close();
         return recepcionado;
    }

    //=================================================

    fun semnulo(variavel:String?) : String {
        // Treats null and "" the same, both yielding "". Any other text comes back unchanged
        // through Kotlin's smart cast after isNullOrEmpty. Cursor.getString yields null for a NULL
        // column, and the listing methods pass those values through here so the record classes get
        // "" instead.
        if (variavel.isNullOrEmpty()){
            return "";
        }else{
            return variavel;
        }
    }

    //=================================================

    fun buscardocumentonaoassinantebase64(contexto: Context,idString: String): String {
        // Tells a missing order apart from an order without a document: no row gives "N", and an
        // existing row gives its text, or "" when that text is NULL or empty. Right after inserir
        // the column holds "", so a fresh order returns "", while an id that matches nothing
        // returns "N".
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
            retorno = "N";
        }
        db.close();
        return retorno;
    }

    //=================================================

    fun Gravardocumentonaoassinantebase64(contexto: Context,idString: String, documentonaoassinantebase64: String) {
        // Stores a document text into documentonaoassinantebase64 of the ordemservico row with
        // this id.
        val db = conexao.writableDatabase
        // Parsed before the try, so non-numeric text such as "" or "12a" throws
        // NumberFormatException to the caller before any update or alert. Parsing also normalises
        // the key: "007" becomes 7 and is bound as "7".
        val id    = idString.toInt();

        try {
            val cv = ContentValues()
            // The ContentValues carries only this column, so update leaves every other column of
            // the row untouched.
            cv.put("documentonaoassinantebase64", documentonaoassinantebase64);

            val where = " id=?"
            // Os valores do "where"
            val valoresWhere = Array(1) { id.toString() }
            // Atualiza...
            db.update("ordemservico", cv, where
                ,valoresWhere)

            // update's affected-row count is not read, so this success alert appears whether the
            // id matched one row or none.
            veldetia.meualert(contexto,"Documento não Asinante Cliente","Salva Com Sucesso","OK");
        } catch (e: Exception) {
            // Database errors from update are reported with their text, and the close below still
            // runs.
            veldetia.meualert(contexto,"Erro ao Salvar Documento não Asinante Cliente",e.toString(),"OK")
        }
        db.close()

    }


    //=================================================


    fun ExcluirestoquematerialApropriado(contexto: Context,idString: String) {
        // Deletes one estoquematerialApropriado row. The id is appended to the SQL text after
        // toInt(), so only an integer can reach the statement. Here the parse sits inside the try,
        // so a non-numeric idString is reported through the error alert instead of propagating.
        val db = this.conexao.writableDatabase
        try {
            var sql ="delete from  estoquematerialApropriado where id="+idString.toInt();
            if (db != null) {
                db.execSQL(sql);
            }
            // execSQL gives no row count, so the success message is shown even when no row had
            // that id.
            veldetia.meualert(contexto,"Excluir Estoque Material Apropriado","Exclusão Realizada Com Sucesso. Atualiza a Lista","OK");
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Erro ao Excluir Estoque Material Apropriado",e.toString(),"OK")
        }
        db.close()
    }




    //=================================================


    fun ExcluirOrdemServico(contexto: Context,idString: String) {
    // Removes only the ordemservico row with this id. Material allocations in
    // estoquematerialApropriado and photos in ordemfotos are keyed by team, date and ordem rather
    // than by this id, so they are not touched. ExcluirProgramacao is the method that clears a
    // whole schedule across tables.
    val db = conexao.writableDatabase
    // Parsed outside the try, so a non-numeric idString throws NumberFormatException to the caller
    // before any delete.
    val id    = idString.toInt();

    try {

        // The SQL is built from the parsed Int; for example, "12" gives "delete from  ordemservico
        // where id=12".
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
    // Sets relatosenviadoemailcliente back to "N" for one order, the same value
    // buscarSerelatosenviadoemailcliente reports for a missing row.
    // gravarrelatosenviadoemailcliente is the counterpart that writes a caller-chosen status.
    val db = conexao.writableDatabase

      // Parsed before the try, so invalid text propagates as NumberFormatException rather than
      // reaching the error alert.
      val id: Int = idString.toInt()

      try {
        val cv = ContentValues()
        cv.put("relatosenviadoemailcliente", "N")

        val where = " id=?"
        // Os valores do "where"
        val valoresWhere = Array(1) { id.toString() }
        // Atualiza...
        db.update("ordemservico", cv, where
            ,valoresWhere);

        // Shown whenever update does not throw, without checking how many rows changed.
        veldetia.meualert(contexto,"Zerar Envio Relatório Email Cliente","Zerado  Com Sucesso","OK");
    } catch (e: Exception) {
        veldetia.meualert(contexto,"Erro ao Zerar Relatório Email Cliente",e.toString(),"OK")
    }
    db.close()

}



    //=================================================

    fun buscarEnvioContratoPermanenciaAoCliente(contexto: Context,idString: String): String {
        // Reads envioaocliente from one contratocomodato row. Returns "N" when no row matches and
        // "" when the column is NULL or empty.
        var retorno = "";
        // An empty idString is replaced by 0 before concatenation: "" gives "where id=0" and "15"
        // gives "where id=15". Non-empty text that is not a number still throws
        // NumberFormatException, and with no try here it reaches the caller.
        var sql = "SELECT envioaocliente FROM contratocomodato where id="+(if (idString.isNotEmpty()) idString.toInt() else 0);
        val db = this.conexao.writableDatabase
        // No bind arguments are passed because the id is already part of the SQL text.
        var res = db.rawQuery(sql, null);
        var achou = false;
        if (res.moveToFirst()) {
            achou = true;
        }
        if (achou) {
            retorno = semnulo(res.getString(res.getColumnIndexOrThrow("envioaocliente")));
        }else{
            retorno = "N";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun listardataprogramacaoporequipe(contexto: Context,idequipe : String):ArrayList<String> {
        // Same construction as listardataprogramacaoporequipecontrato, but over ordemservico. The
        // first entry is whatever veldetia.DataSistema() returns, followed by the team's distinct
        // schedule dates in descending text order, with no duplicate check against that first
        // entry.
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
        reg.add(veldetia.DataSistema());
        try {
            val sql = "SELECT distinct dataprogramacao " +
                    "FROM ordemservico " +
                    " where idequipe=? "+
                    "" +
                    " ORDER BY dataprogramacao desc";
            var res: Cursor = db.rawQuery(sql, arrayOf(idequipe));
            var idem = false;
            // With no orders for the team, the toast is shown and the returned list holds just the
            // leading entry.
            if(res.moveToFirst()) {
                idem = true;
            }
            if(!idem){
                veldetia.meutoast(contexto,"Nenhum Programação Encontrada");
            }
            // The loop runs once per distinct date because idem takes each moveToNext result.
            while(idem) {
                var dataprogramacao: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(dataprogramacao);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            // Caught errors keep whatever was added before the failure.
            veldetia.meualert(contexto,"buscando Datas de Programação",e.toString(),"OK")
        }
        db.close();
        return reg;
    }


    //=================================================


    fun listardataprogramacaoporequipetermoaditivo(contexto: Context,idequipe : String):ArrayList<String> {
        // Same pattern again for the termoaditivo table: the leading veldetia.DataSistema() value
        // followed by the team's distinct addendum dates in descending text order.
        val  db = this.conexao.writableDatabase
        var reg = java.util.ArrayList<String>()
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
            // No addendum dates for the team gives a toast and a one-entry list.
            if(!idem){
                veldetia.meutoast(contexto,"Nenhum Programação Encontrada");
            }
            while(idem) {
                var dataprogramacao: String = res.getString(res.getColumnIndexOrThrow("dataprogramacao"));
                reg.add(dataprogramacao);
                idem = res.moveToNext();
            }

        } catch (e: Exception) {
            // Errors keep the partial list and are shown with their text.
            veldetia.meualert(contexto,"buscando Datas de Programação",e.toString(),"OK")
        }
        db.close();
        return reg;
    }




    //=================================================

    fun buscarEnvioTermoAditivoAoCliente(contexto: Context,idString: String): String {
        // Reads the addendum send flag enviotermoaditivocliente for one termoaditivo id. Returns
        // "N" when no row matches and "" when the column is NULL or empty.
        // gravartermoaditivosenviadoemailcliente writes this flag and
        // ZerarLogTermoAditivoEnviadoEmailCliente resets it to "N".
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
            retorno = "N";
        }
        db.close();
        return retorno;
    }




    //=================================================

    fun buscarEnvioTermoAdesaoAoCliente(contexto: Context,idString: String): String {
        // Reads enviotermoadesaocliente for one contrato id, with "N" for a missing row.
        // inserircontrato writes "N" into this column for every new contract, so a fresh contract
        // and a missing one both return "N".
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
            retorno = "N";
        }
        db.close();
        return retorno;
    }

    //=================================================

    fun buscarSerelatosenviadoemailcliente(contexto: Context,idString: String): String {
        // Reads the report-sent flag of one order, with "N" for a missing row. inserir does not
        // set this column, so a fresh order holds NULL here and returns "".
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
            retorno = "N";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun Buscarelatorioosbase64(contexto: Context,idString: String): String {
        // Returns the stored report text of one order. Unlike the flag lookups above, a missing
        // row also yields "", so a caller cannot tell an unknown id from an order with no report
        // saved.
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
            // Kept as "" so the missing-row case and the NULL-column case look the same to the
            // caller.
            retorno = "";
        }
        db.close();
        return retorno;
    }



    //=================================================

    fun BuscaContratoPermanenciabase64(contexto: Context,idString: String): String {
        // Reads reltoriobase64 from one contratocomodato row by id. Failures such as a missing
        // table are caught, shown and turned into "".
        // BuscaContratoPermanenciabase64PeloTermoAdesao reads the same column by team, date and
        // contract number instead of by id.
        var retorno = "";
        var sql = "SELECT reltoriobase64 FROM contratocomodato where id=?";
        val db = this.conexao.writableDatabase
        try {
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
            retorno = "";
        }
        db.close();
        return retorno;
    }


    //=================================================

    fun BuscaTermoAditivobase64(contexto: Context,idString: String): String {
        // Reads reltoriotermoaditivo for one termoaditivo id. A missing row, a NULL column and a
        // caught error all give "".
        var retorno = "";
        var sql = "SELECT reltoriotermoaditivo FROM termoaditivo where id=?";
        val db = this.conexao.writableDatabase
        try {
            var res = db.rawQuery(sql, arrayOf(idString));
            var achou = false;
            if (res.moveToFirst()) {
                achou = true;
            }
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
        // Reads reltoriotermoadesao for one contrato id. inserircontrato writes "" into this
        // column, so a contract without a saved document also returns "".
        var retorno = "";
        var sql = "SELECT reltoriotermoadesao FROM contrato where id=?";
        val db = this.conexao.writableDatabase
        try {
            var res = db.rawQuery(sql, arrayOf(idString));
            var achou = false;
            if (res.moveToFirst()) {
                achou = true;
            }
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
        // Looks up the reason text for one id in motivonaorealizacao. A missing row and a NULL
        // motivo both give "" through the elvis operator.
        var retorno = "";
        var sql = "SELECT motivo FROM motivonaorealizacao where id=?";
        val db = this.conexao.writableDatabase
        var res = db.rawQuery(sql, arrayOf(idString));
        if (res.moveToFirst()) {
            retorno = res.getString(res.getColumnIndexOrThrow("motivo")) ?: ""
        }
        db.close();
        return retorno;
    }



     //===========


    fun buscaresultadoordemservico(contexto: Context, idString: String): String {
        // Looks up the resultado text for one id in resultadoordemservico, the table filled by
        // inserirtbresultado. A missing id or a NULL value gives "".
        val  db=conexao.writableDatabase

        var strresultadoservicoexecutado: String = ""

        val cursor: Cursor = db.rawQuery("SELECT resultado FROM resultadoordemservico where id=?", arrayOf(idString))

        if(cursor.moveToFirst())
        {

            strresultadoservicoexecutado =
                cursor.getString(cursor.getColumnIndexOrThrow("resultado")) ?: ""

        }
        else
        {
            strresultadoservicoexecutado= ""
        }
        db.close()
        return strresultadoservicoexecutado
    }
    /**
     * Reads the client signature of one order. The id is concatenated after toInt() with no
     * surrounding try, so a non-numeric idString throws NumberFormatException to the caller before
     * the query. A missing row or a NULL column gives "".
     */
    fun buscaassinaturacliente(contexto: Context, idString: String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

        val cursor: Cursor = db.rawQuery("SELECT assinaturacliente FROM ordemservico where id="+idString.toInt(), null)

        if(cursor.moveToFirst())
        {

            strassinaturacliente=
                cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")) ?: ""

        }
        else
        {
            strassinaturacliente= ""
        }
        db.close()
        return strassinaturacliente
    }
    /**
     * Same as buscaassinaturacliente, but for the assinaturacliente column of termoaditivo, which
     * GravarAssinaturaTermoAditivo writes.
     */
    fun buscaassinaturatermoaditivo(contexto: Context, idString: String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

        val cursor: Cursor = db.rawQuery("SELECT assinaturacliente FROM termoaditivo where id="+idString.toInt(), null)

        if(cursor.moveToFirst())
        {

            strassinaturacliente=
                cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")) ?: ""

        }
        else
        {
            strassinaturacliente= ""
        }
        db.close()
        return strassinaturacliente
    }
    /**
     * Finds the loan-contract signature by team, date and contract number. Those three columns
     * form the UNIQUE key of contratocomodato, so at most one row matches; "" is returned when
     * none does.
     */
    fun buscaassinaturacontratopernamencia(contexto: Context, idequipe: String,dataprogramacao:String,termoadesaonumero:String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

        // Placeholders bind in the order idequipe, dataprogramacao, termoadesaonumero, matching
        // the argument array below.
        val cursor: Cursor = db.rawQuery("SELECT assinaturacliente FROM contratocomodato "+
                "where idequipe=? and  dataprogramacao=? and termoadesaonumero=?", arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        if(cursor.moveToFirst())
        {

            strassinaturacliente=
                cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")) ?: ""

        }
        else
        {
            strassinaturacliente= ""
        }
        db.close()
        return strassinaturacliente
    }
    /**
     * Reads the adhesion-contract signature from contrato. GravarAssinaturaTermoAdesao writes this
     * column, and inserircontrato starts it as "".
     */
    fun buscaassinaturatermoadesao(contexto: Context, idString: String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

        val cursor: Cursor = db.rawQuery("SELECT assinaturacliente FROM contrato where id="+idString.toInt(), null)

        if(cursor.moveToFirst())
        {

            strassinaturacliente=
                cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")) ?: ""

        }
        else
        {
            strassinaturacliente= ""
        }
        db.close()
        return strassinaturacliente
    }
    /**
     * Saves the latlng text of one order. inserir also sets this column from the order record, so
     * this call replaces that initial value.
     */
    fun  gravarlatlngcliente(contexto: Context,idString: String,latlng:String){
        val db=conexao.writableDatabase


        // Parsed outside the try, so a non-numeric id throws to the caller instead of showing the
        // error alert.
        val  idp = idString.toInt()
        try {
            val valores = ContentValues()
            valores.put("latlng", latlng)
            //Define uma cláusula WHERE para a atualização.
            db.update("ordemservico", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto, "Gravar Coordenadas  Cliente", "Salva Com Sucesso", "OK")


        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Coordenadas Cliente", msg.toString(),"OK")
        }

        db.close()


    }

    /**
     * Writes StatusSN into relatosenviadoemailcliente as given, with no check on its value.
     * ZerarLogSerelatosenviadoemailcliente is the fixed reset to "N".
     */
    fun  gravarrelatosenviadoemailcliente(contexto: Context,idString: String,StatusSN:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()

        try {
            val valores = ContentValues()

            valores.put("relatosenviadoemailcliente", StatusSN)

            db.update("ordemservico", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Envio Relatório Email Cliente", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Relatório Email Cliente", msg.toString(),"OK")
        }

        db.close()


    }

    /**
     * Writes StatusSN into enviotermoaditivocliente of one termoaditivo row;
     * buscarEnvioTermoAditivoAoCliente reads it back.
     */
    fun  gravartermoaditivosenviadoemailcliente(contexto: Context,idString: String,StatusSN:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()

        try {
            val valores = ContentValues()

            valores.put("enviotermoaditivocliente", StatusSN)

            db.update("termoaditivo", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Envio Termo Aditivo Email Cliente", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Termo Aditivo Email Cliente", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Writes StatusSN into enviotermoadesaocliente of one contrato row;
     * buscarEnvioTermoAdesaoAoCliente reads it back.
     */
    fun  gravartermoadesaosenviadoemailcliente(contexto: Context,idString: String,StatusSN:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()

        try {
            val valores = ContentValues()

            valores.put("enviotermoadesaocliente", StatusSN)

            db.update("contrato", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Envio Termo Adesão Email Cliente", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Termo Adesão Email Cliente", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Writes StatusSN into envioaocliente of one contratocomodato row by id.
     * gravarcontratocomodatosenviadoemailclientepelotermoadesao sets the same column to 'S' by the
     * composite key instead.
     */
    fun  gravarcontratocomodatosenviadoemailcliente(contexto: Context,idString: String,StatusSN:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()

        try {
            val valores = ContentValues()

            valores.put("envioaocliente", StatusSN)

            db.update("contratocomodato", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Envio Contrato Permanência Email Cliente", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Contrato Permanência Email Cliente", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Saves the order's report text into relatorioosbase64. Buscarelatorioosbase64 reads it back,
     * and listar and listarOsPeloId return it as part of each order.
     */
    fun  GravarRelatorioosBase64(contexto: Context,idString: String,relatorioosbase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            valores.put("relatorioosbase64", relatorioosbase64)

            db.update("ordemservico", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Relatorio  Cliente", "Fotografado Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Fotografar Relatorio Cliente", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Saves the loan-contract document text into reltoriobase64 of one contratocomodato row by id.
     */
    fun  GravarContratoPermanenciaBase64(contexto: Context,idString: String,reltoriobase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            valores.put("reltoriobase64", reltoriobase64)

            db.update("contratocomodato", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Contrato Permanência ", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Contrato Permanência ", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Saves the addendum document into the reltoriotermoaditivo column. The column name lacks the
     * Base64 suffix that the parameter name carries.
     */
    fun  GravarTermoAditivoBase64(contexto: Context,idString: String,reltoriotermoaditivoBase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            valores.put("reltoriotermoaditivo", reltoriotermoaditivoBase64)

            db.update("termoaditivo", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Termo Aditivo ", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Termo Aditivo ", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Saves the adhesion document into reltoriotermoadesao of one contrato row. listarcontrato
     * does not select this column, so the document is reached through BuscaTermoAdesaobase64.
     */
    fun  GravarTermoAdesaoBase64(contexto: Context,idString: String,TermoAdesaoBase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            valores.put("reltoriotermoadesao", TermoAdesaoBase64)

            db.update("contrato", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Termo Adesão ", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Termo Adesão ", msg.toString(),"OK")
        }

        db.close()


    }
    /**
     * Saves the client signature into ordemservico.assinaturacliente; buscaassinaturacliente reads
     * it back.
     */
    fun  GravarAssinaturaCliente(contexto: Context,idString: String,assinaturacliente:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        
        try {
            val valores = ContentValues()

            valores.put("assinaturacliente", assinaturacliente)

            db.update("ordemservico", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Assinatura Cliente", "Salva Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Assinatura Cliente", msg.toString(),"OK")
        }

        db.close()


    }

   /**
    * Marks every contratocomodato row with this team, date and contract number as sent, using the
    * literal 'S'. The parameters arrive as dataprogramacao, idequipe, termoadesaonumero, but the
    * array below reorders them to the placeholder order idequipe, dataprogramacao,
    * termoadesaonumero. Keep that mapping when changing either side.
    */
   fun gravarcontratocomodatosenviadoemailclientepelotermoadesao(contexto: Context,dataprogramacao:String,idequipe:String,termoadesaonumero:String){


            val db = conexao.writableDatabase

            val sql= "update contratocomodato set envioaocliente='S' "+
                    "where idequipe=? and dataprogramacao=? and termoadesaonumero=? "


            try {
                // execSQL returns nothing, so the success alert follows any run that does not
                // throw, even when no row matched.
                if(db!=null){db.execSQL(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))}
                veldetia.meualert(contexto, "Gravar Log Envio Contrato Permanência a Cliente", "Gravao com Sucesso...", "OK")
            } catch (msg: Exception) {
                veldetia.meualert(contexto, "Gravar Log Envio Contrato Permanência a Cliente", msg.toString(), "OK")
            }

            db.close()




    }
    /**
     * Stores the company send date for loan contracts matching team, date and contract number. The
     * parameter order here is idequipe, dataprogramacao, termoadesaonumero, unlike the sibling
     * method that marks client sending.
     */
    fun regitrarlogenviocontratopermanenciabase64empresa(contexto: Context,idequipe:String,dataprogramacao:String,termoadesaonumero:String){


        val db = conexao.writableDatabase

        val sql="update contratocomodato set dataenvioempresa=? "+
                "where idequipe=? and dataprogramacao=? and termoadesaonumero=?"


        try {
            // The first argument fills dataenvioempresa with whatever veldetia.DataSistema()
            // returns at call time. The other three follow the WHERE placeholders in order.
            if(db!=null){db.execSQL(sql, arrayOf(veldetia.DataSistema(), idequipe, dataprogramacao, termoadesaonumero))}
            veldetia.meualert(contexto, "Gravar Log Envio Contrato Permanência a Empresa", "Gravao com Sucesso...", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(
                contexto,
                "Gravar Log Envio Contrato Permanência a Empresa",
                msg.toString(),
                "OK"
            )

        }

        db.close()


    }
    /**
     * Clears the client-sent flag to 'N' for the loan contracts with this team, date and contract
     * number. It is the reverse of gravarcontratocomodatosenviadoemailclientepelotermoadesao.
     */
    fun ZerarLogTermoAdesaoEnviadoEmailClienteContratoPermanencia(contexto: Context,idequipe:String,dataprogramacao:String,termoadesaonumero:String){


        val db = conexao.writableDatabase

        val sql="update contratocomodato set envioaocliente='N' "+
                "where idequipe=? and dataprogramacao=? and termoadesaonumero=?"

        try {
            if(db!=null){db.execSQL(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))}
            veldetia.meualert(contexto, "Zerar Log envio Contrato Permanência ao Cliente", " Log Zerado com Sucesso...", "OK")
        } catch (msg: Exception) {
            // The error alert reuses the signature title, so failures here appear under "Salvar
            // Assinatura Cliente".
            veldetia.meualert(
                contexto,
                "Salvar Assinatura Cliente",
                msg.toString(),
                "OK"
            )
        }

        db.close()




    }

    /**
     * Saves a client signature on the loan contract located by its three-column key. The signature
     * is the first bound value, and the key follows in placeholder order.
     */
    fun  GravarAssinaturaContratoPermanencia(contexto: Context,idequipe:String,dataprogramacao:String,termoadesaonumero:String,assinaturacliente:String){
        val db = conexao.writableDatabase

        val sql="update contratocomodato set assinaturacliente=? "+
                "where idequipe=? and dataprogramacao=? and termoadesaonumero=?"





            try {
                if(db!=null){db.execSQL(sql, arrayOf(assinaturacliente, idequipe, dataprogramacao, termoadesaonumero))}
                veldetia.meualert(contexto, "Salvar Assinatura Cliente", " Salva com Sucesso...", "OK")
            } catch (msg: Exception) {
                veldetia.meualert(
                    contexto,
                    "Salvar Assinatura Cliente",
                    msg.toString(),
                    "OK"
                )
            }


        db.close()

    }

	/**
	 * Returns 0f for null and the value otherwise. The callers in this class pass Cursor.getFloat
	 * results, which are never null because a NULL column reads as 0, so in those calls the value
	 * passes through unchanged.
	 */
	fun semnulofloat(param: Float?): Float {
		if(param==null) {
			return 0f
		} else {
			return param
		}
	}
	/**
	 * Integer counterpart of semnulofloat: null becomes 0, and any other value is returned as is.
	 */
	fun semnuloint(param: Int?): Int {
		if(param==null) {
			return 0
		} else {
			return param
		}
	}
	/**
	 * Saves the client signature on a contrato row by id, the column that
	 * buscaassinaturatermoadesao reads back.
	 */
	fun GravarAssinaturaTermoAdesao(contexto: Context, idString: String, assinaturacliente: String): Unit {
		val db = conexao.getWritableDatabase()
		// Parsed before the try, so bad input throws NumberFormatException to the caller.
		val IdUsar = idString.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturacliente", assinaturacliente)
			db.update("contrato", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Assinatura Termo Adesão", "Salva Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Salvar Assinatura Termo Adesão", e.toString(), "OK")
		}
		db.close()
	}

	/**
	 * Saves the client signature on a termoaditivo row by id; buscaassinaturatermoaditivo reads it
	 * back.
	 */
	fun GravarAssinaturaTermoAditivo(contexto: Context, idString: String, assinaturacliente: String): Unit {
		val db = conexao.getWritableDatabase()
		val IdUsar = idString.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturacliente", assinaturacliente)
			db.update("termoaditivo", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Assinatura Termo Aditivo", "Salva Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Salvar Assinatura Termo Aditivo", e.toString(), "OK")
		}
		db.close()
	}

	/**
	 * Writes the attendance fields of one order in a single update: fourteen columns taken from
	 * ClasseAtdOrdem, the same ones listaratdordem reads back apart from id. Columns not listed
	 * here, such as the client data set by inserir, stay as they were.
	 */
	fun gravaratendimentoos(contexto: Context, dadosbaixa: ClasseAtdOrdem): Unit {
		val db = conexao.writableDatabase
		// idordem is parsed before the try, so a non-numeric value throws NumberFormatException to
		// the caller rather than showing the error alert.
		var IdUsar = dadosbaixa.idordem.toInt()
		try {
			var contentValues = ContentValues()
			contentValues.put("assinaturatecnico", dadosbaixa.assinaturatecnico)
			contentValues.put("resultado", dadosbaixa.resultado)
			contentValues.put("motivonaorealizacao", dadosbaixa.motivonaorealizacao)
			contentValues.put("problemaidentificado", dadosbaixa.problemaidentificado)
			contentValues.put("tiporedecliente", dadosbaixa.tiporedecliente)
			contentValues.put("horachegada", dadosbaixa.horachegada)
			contentValues.put("minutochegada", dadosbaixa.minutochegada)
			contentValues.put("horasaida", dadosbaixa.horasaida)
			contentValues.put("minutosaida", dadosbaixa.minutosaida)
			contentValues.put("cabonaobrindado_inicio", dadosbaixa.cabonaobrindado_inicio)
			contentValues.put("cabonaobrindado_fim", dadosbaixa.cabonaobrindado_fim)
			contentValues.put("observacaoatend", dadosbaixa.observacaoatend)
			contentValues.put("datavisita", dadosbaixa.datavisita)
			contentValues.put("recepcionadopeloassinante", dadosbaixa.recepcionadopeloassinante)
			// All fourteen values go into one update statement, so a single call never leaves the
			// row with only some of them changed.
			db.update("ordemservico", contentValues, " id=?", arrayOf(IdUsar.toString()))
			veldetia.meualert(contexto, "Gravar Atendimento", "Gravado Com Sucesso", "OK")
		} catch (e: Exception) {
			veldetia.meualert(contexto, "Erro ao Gravar Atendimento", e.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Returns every reason in motivonaorealizacao, sorted by motivo text. The three columns are
	 * passed to classemotivonaorealizacao as read, without semnulo, so NULL values arrive as null.
	 */
	fun listarmotivonaorealizacao(): ArrayList<classemotivonaorealizacao> {
		val db = conexao.writableDatabase
		var lista = ArrayList<classemotivonaorealizacao>()
		val cursor = db.rawQuery("SELECT * FROM motivonaorealizacao ORDER BY motivo", null)
		// When moveToFirst is false the list stays empty. Otherwise the do-while reads the current
		// row before testing moveToNext.
		if (cursor.moveToFirst()) {
			do {
				val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
				val motivo = cursor.getString(cursor.getColumnIndexOrThrow("motivo"))
				val reagendarvisita = cursor.getString(cursor.getColumnIndexOrThrow("reagendarvisita"))
				val lin = classemotivonaorealizacao(id, motivo, reagendarvisita)
				lista.add(lin)
			} while (cursor.moveToNext())
		}
		db.close()
		return lista
	}
	/**
	 * Empties motivonaorealizacao. inserirtbmotivonaorealizacao supplies ids explicitly and id is
	 * the primary key, so re-inserting ids already present is refused unless the table has first
	 * been cleared this way.
	 */
	fun zerartabelamotivonaorealizacao() {
		val db = conexao.writableDatabase
		if(db!=null) {
			val sql = "delete from motivonaorealizacao"
			db.execSQL(sql)
		}
		db.close()
	}
	/**
	 * Inserts one reason with the id it already carries. SQLiteDatabase.insert returns -1 instead
	 * of throwing when the primary key is taken, so a duplicate id leaves the table unchanged
	 * without reaching the catch.
	 */
	fun inserirtbmotivonaorealizacao(motivonr: classemotivonaorealizacao, contexto: Context) {
		val db = conexao.writableDatabase
		try {
			var contentValues = ContentValues()
			val id = motivonr.id
			contentValues.put("id", id)
			val motivo = motivonr.motivo
			contentValues.put("motivo", motivo)
			val reagendarvisita = motivonr.reagendarvisita
			contentValues.put("reagendarvisita", reagendarvisita)
			db.insert("motivonaorealizacao", null, contentValues)
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Inserir na Tabela motivonaorealizacao", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Lists all identified-problem entries ordered by id. id is a text column, so the ordering is
	 * by string: "10" sorts before "2".
	 */
	fun listaratdordem_problemaidentificad(): ArrayList<classeproblemaidentificado> {
		val db = conexao.writableDatabase
		var lista = ArrayList<classeproblemaidentificado>()
		val cursor = db.rawQuery("SELECT * FROM atdordem_problemaidentificado ORDER BY id", null)
		if (cursor.moveToFirst()) {
			do {
				val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
				val problemaidentificado = cursor.getString(cursor.getColumnIndexOrThrow("problemaidentificado"))
				val lin = classeproblemaidentificado(id, problemaidentificado)
				lista.add(lin)
			} while (cursor.moveToNext())
		}
		db.close()
		return lista
	}
	/**
	 * Inserts one problem entry with its given text id. A repeated id makes insert return -1, and
	 * the entry is skipped without an error.
	 */
	fun inserirtbatdordem_problemaidentificado(problemaident: classeproblemaidentificado, contexto: Context) {
		val db = conexao.writableDatabase
		try {
			var contentValues = ContentValues()
			val id = problemaident.id
			contentValues.put("id", id)
			val problemaidentificado = problemaident.problemaidentificado
			contentValues.put("problemaidentificado", problemaidentificado)
			db.insert("atdordem_problemaidentificado", null, contentValues)
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Inserir na Tabela criaratdordem_problemaidentificado", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Deletes every row of atdordem_problemaidentificado so it can be refilled through
	 * inserirtbatdordem_problemaidentificado.
	 */
	fun zerartabelaatdordem_problemaidentificado() {
		val db = conexao.writableDatabase
		if(db!=null) {
			val sql = "delete from atdordem_problemaidentificado"
			db.execSQL(sql)
		}
		db.close()
	}
	/**
	 * Creates atdordem_problemaidentificado when it is missing. IF NOT EXISTS makes repeated calls
	 * have no effect on the existing rows. The definition is the same as in
	 * criartabelasbaisacampo.
	 */
	fun criaratdordem_problemaidentificado(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				db.execSQL("CREATE TABLE  IF NOT EXISTS atdordem_problemaidentificado (id text primary key,problemaidentificado text);")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela atdordem_problemaidentificado", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Overwrites qtdusada of one allocation with quant and returns "S" when execSQL did not throw,
	 * "N" otherwise. The Float is concatenated into the SQL text; for example, quant 2.5f and
	 * idString "7" give "update estoquematerialApropriado set qtdusada=2.5 where id=7".
	 */
	fun atualizarquantmaterialapropriado(contexto: Context, idString: String, quant: Float): String {
		var retorno = "S"
		val db = conexao.getWritableDatabase()
		// Parsed before the try, so a non-numeric id throws rather than giving "N".
		val IdUsar = idString.toInt()
		var sql = "update estoquematerialApropriado set qtdusada="+quant+" where id="+IdUsar
		try {
			if (db != null) {
				db.execSQL(sql)
			}
			veldetia.meualert(contexto, "Quantidade Usada", " Atualizada com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Atualização Quantidade Usada", ex.toString(), "OK")
			retorno = "N"
			// the database is only closed when the update fails
			db.close()
		}
		return retorno
	}
	/**
	 * Inserts one material allocation and returns "S" unless an exception was caught. The UNIQUE
	 * key is team, cost center, date, ordem and mac_eqpto. A repeat of that key makes insert
	 * return -1 without throwing, so "S" and the success alert still follow.
	 */
	fun incluirmaterialapropriado(contexto: Context, dados: classeestoquematerialApropriado): String {
		var retorno = "S"
		val db = conexao.getWritableDatabase()
		try {
			var contentValues = ContentValues()
			contentValues.put("idequipe", dados.idequipe)
			contentValues.put("idestoquecentrocustos", dados.idestoquecentrocustos)
			contentValues.put("dataprogramacao", dados.dataprogramacao)
			contentValues.put("mac_eqpto", dados.mac_eqpto)
			contentValues.put("qtdusada", dados.qtdusada)
			contentValues.put("codigo", dados.codigo)
			contentValues.put("ordem", dados.ordem)
			contentValues.put("dataenviowebservice", dados.dataenviowebservice)
			db.insert("estoquematerialApropriado",null,contentValues)
			veldetia.meualert(contexto, "Inclusao Material Apropriado", "Incluido com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Inclusao Material Apropriado", ex.toString(), "OK")
			retorno = "N"
		}
		db.close()
		return retorno
	}
	/**
	 * Loads one allocation by id, passing each text field through semnulo. A missing id gives a
	 * record of blanks with id "" and quantity 0f, so callers can test for an empty id.
	 */
	fun buscamaterialapropriadogravadopeloid(contexto: Context, idstr: String): classeestoquematerialApropriado {
		val db = conexao.getWritableDatabase()
		// There is no try here, so a non-numeric idstr throws NumberFormatException to the caller.
		val cursor = db.rawQuery("select * from estoquematerialApropriado where id="+idstr.toInt(), null)
		if(cursor.moveToFirst()) {
			// getInt followed by toString turns the integer key into the String field the record
			// class expects.
			val id = cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
			val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
			val idestoquecentrocustos = cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
			val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
			val mac_eqpto = cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
			val qtdusada = cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
			val codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
			val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
			val dataenviowebservice = cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice"))
			// Positional arguments must follow the constructor order of
			// classeestoquematerialApropriado: id, team, cost center, date, mac, quantity, code,
			// ordem, send date.
			var registro = classeestoquematerialApropriado(id, semnulo(idequipe), semnulo(idestoquecentrocustos), semnulo(dataprogramacao), semnulo(mac_eqpto), semnulofloat(qtdusada) , semnulo(codigo), semnulo(ordem), semnulo(dataenviowebservice) )
			db.close()
			return registro
		}
		// With no row, blank strings and a 0f quantity fill the same positions a real record
		// would.
		var registrovazio = classeestoquematerialApropriado("", "", "", "", "", 0f, "", "", "")
		db.close()
		return registrovazio
	}
	/**
	 * Finds the allocation for one team, cost center, date, order and mac_eqpto. Those five
	 * columns form the table's UNIQUE key, so at most one row matches; otherwise a blank record
	 * with quantity 0f is returned. The locals inside the if shadow the parameters with the values
	 * read from the row.
	 */
	fun buscamaterialapropriadogravado(contexto: Context, idequipe: String, idestoquecentrocustos: String, dataprogramacao: String, ordem: String, mac_eqpto: String): classeestoquematerialApropriado {
		val db = conexao.getWritableDatabase()
		// Bind order follows the WHERE clause: idequipe, idestoquecentrocustos, dataprogramacao,
		// ordem, mac_eqpto.
		val cursor = db.rawQuery("select * from estoquematerialApropriado where idequipe=? and idestoquecentrocustos=? and dataprogramacao=? and ordem=? and mac_eqpto=?", arrayOf(idequipe, idestoquecentrocustos, dataprogramacao, ordem, mac_eqpto))
		if(cursor.moveToFirst()) {
			val id = cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
			val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
			val idestoquecentrocustos = cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
			val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
			val mac_eqpto = cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
			val qtdusada = cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
			val codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
			val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
			val dataenviowebservice = cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice"))
			var registro = classeestoquematerialApropriado(id, semnulo(idequipe), semnulo(idestoquecentrocustos), semnulo(dataprogramacao), semnulo(mac_eqpto), semnulofloat(qtdusada) , semnulo(codigo), semnulo(ordem), semnulo(dataenviowebservice) )
			db.close()
			return registro
		}
		var registrovazio = classeestoquematerialApropriado("", "", "", "", "", 0f, "", "", "")
		db.close()
		return registrovazio
	}
	/**
	 * Creates estoquematerialApropriado when it is missing. The UNIQUE constraint allows one
	 * allocation per team, cost center, date, order and mac_eqpto, which
	 * buscamaterialapropriadogravado relies on to return a single row.
	 */
	fun criartabelamaterialapropriado(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				db.execSQL("CREATE TABLE  IF NOT EXISTS estoquematerialApropriado (id integer primary key autoincrement,idequipe text, idestoquecentrocustos text, dataprogramacao text, mac_eqpto text, qtdusada real,codigo text, ordem text, dataenviowebservice text, UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, ordem , mac_eqpto));")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela estoquematerialApropriado", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Adds quant to qtdusada of one estoquematerialgasto row rather than replacing it. quant is
	 * bound as text and SQLite converts it for the addition: a stored 3.0 plus "2" gives 5.0. A
	 * NULL qtdusada stays NULL, since NULL plus anything is NULL. inserirestoquematerialgasto
	 * starts the column at 0, so rows it inserted have a number to add to.
	 */
	fun atualizasaldomaterialgasto(contexto: Context, idString: String, quant: String): Unit {
		val db = conexao.getWritableDatabase()
		val IdUsar = idString.toInt()
		var sql = "update estoquematerialgasto set qtdusada=qtdusada+? where id=?"
		try {
			if (db != null) {
				// The bind array mixes a String and an Int, hence arrayOf<Any>.
				db.execSQL(sql, arrayOf<Any>(quant, IdUsar))
			}
			veldetia.meualert(contexto, "Saldo Material", "Saldo Atualizado com Sucesso...", "OK")
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Atualização Saldo Material", ex.toString(), "OK")
		}
		db.close()
	}
	/**
	 * Returns qtdusada of one estoquematerialgasto row as text, or "0" when the id is unknown.
	 * getInt drops the fraction of the real column, so 2.75 is returned as "2".
	 */
	fun buscasaldomaterialgasto(contexto: Context, idstr: String): String {
		val db = conexao.getWritableDatabase()
		val cursor = db.rawQuery("SELECT qtdusada FROM estoquematerialgasto  where  id="+idstr.toInt()+" ", null)
		// An unknown id returns "0" early, after closing the database.
		if(!cursor.moveToFirst()) {
			db.close()
			return "0"
		}
		// getInt on a NULL column gives 0, so a NULL quantity is also returned as "0".
		var nsaldo = cursor.getInt(cursor.getColumnIndexOrThrow("qtdusada")).toString()
		db.close()
		return nsaldo
	}
	/**
	 * Creates estoquematerialgasto when it is missing, with one row per team, cost center, date
	 * and mac_eqpto. This definition has no fotomaterial column, while the one in
	 * criartabelasbaisacampo does. Because of IF NOT EXISTS, whichever runs first fixes the
	 * columns. inserirestoquematerialgasto, listarestoquecomtecnico and listarmaterialgasto all
	 * use fotomaterial.
	 */
	fun criarestoquematerialgasto(contexto: Context) {
		val db = conexao.writableDatabase
		try {
			if(db!=null) {
				db.execSQL("CREATE TABLE  IF NOT EXISTS estoquematerialgasto (id integer primary key autoincrement,idequipe text, idestoquecentrocustos text, dataprogramacao text, mac_eqpto text, saldowebseervice real, qtdusada real,codigo, text, produtonome text, centrocustosnome text, unidade text, dataenviowebservice text, grupomaterial text, UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto ));")
			}
		} catch (ex: Exception) {
			veldetia.meualert(contexto, "Erro ao Criar Tabela estoquematerialgasto", ex.toString(), "OK")
		}
		db.close()
	}


    /**
     * Creates motivonaorealizacao with a text id. This is the reason list read by
     * listarmotivonaorealizacao and buscamotivonaorealizservico.
     */
    fun criarmotivonaorealizacao(contexto: Context) {

        val db = conexao.getWritableDatabase()
        try {
            if (db != null) {
                val sql = "CREATE TABLE  IF NOT EXISTS motivonaorealizacao (id text primary key,motivo text,reagendarvisita text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela motivonaorealizacao", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Creates resultadoordemservico with a text id, resultado and serviconaorealizado.
     * inserirtbresultado fills it, and listarresultado and buscaresultadoordemservico read it.
     */
    fun criarresultadoordemservico(contexto: Context) {

        val db = conexao.getWritableDatabase()

        try {
            if (db != null) {
                val sql = "CREATE TABLE  IF NOT EXISTS resultadoordemservico (id text primary key,resultado text,serviconaorealizado text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela resultadoordemservico", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Lists a team's orders for one schedule date, ordered by the ordem column. ordem is text, so
     * "10" sorts before "2". Each row becomes one Ordem_classe_campos built from sixty-one
     * positional values.
     */
    fun listar(dataprogramacao: String, idequipe: String): ArrayList<Ordem_classe_campos> {

        val db = conexao.getWritableDatabase()
        val lista = ArrayList<Ordem_classe_campos>()
        // Bind order is idequipe then dataprogramacao, the reverse of the parameter order.
        val cursor = db.rawQuery("SELECT * FROM ordemservico where idequipe=?  and dataprogramacao=?  ORDER BY ordem", arrayOf(idequipe, dataprogramacao))
        if (cursor.moveToFirst()) {
            do {

                // id is read as an Int and passed on as a String.
                val col_id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                // The registration and client columns from here through tiporedecientedescricao
                // are passed on as read, so a NULL reaches the record as null.
                val txtordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
                val txtidequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val txtdataregistro = cursor.getString(cursor.getColumnIndexOrThrow("dataregistro"))
                val txtdescricaotiposervido = cursor.getString(cursor.getColumnIndexOrThrow("descricaotiposervido"))
                val txtnomecliente = cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))
                val txtenderecocliente = cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))
                val txtnuemroendcliente = cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))
                val txtbairrocliente = cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))
                val txtcomplementoendcliente = cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))
                val txtcidadeendcliente = cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))
                val txtcepcliente = cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))
                val txtcpfcliente = cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))
                val txtidentidadecli = cursor.getString(cursor.getColumnIndexOrThrow("identidadecliente"))

                val txttelefonescliente = cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))
                val txtcelularcli = cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))
                val txtemailcli = cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))
                val txtufendcli = cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))
                val txtobservacao = cursor.getString(cursor.getColumnIndexOrThrow("observacao"))
                val txtdataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val txtvalorservico = cursor.getString(cursor.getColumnIndexOrThrow("valorservico"))
                val txtreceberemmaos = cursor.getString(cursor.getColumnIndexOrThrow("receberemmaos"))
                val txtatdmanha = cursor.getString(cursor.getColumnIndexOrThrow("atd_manha"))
                val txtatdtarde = cursor.getString(cursor.getColumnIndexOrThrow("atd_tarde"))
                val txtclientepessoafisica = cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))

                val txtreferenciaenderecocliente = cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))
                val txtvalorpadrao = cursor.getString(cursor.getColumnIndexOrThrow("valorpadrao"))
                val txtcomodato = cursor.getString(cursor.getColumnIndexOrThrow("comodato"))
                val txtvalorcomodato = cursor.getString(cursor.getColumnIndexOrThrow("valorcomodato"))
                val txtplanofidelidade = cursor.getString(cursor.getColumnIndexOrThrow("planofidelidade"))
                val txtservicoparcelas = cursor.getString(cursor.getColumnIndexOrThrow("servicoparcelas"))

                val txtoutrosbeneficios = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficios"))
                val txtoutrosbeneficiosvalor = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficiosvalor"))
                val txtoutrosbeneficiosvalorcobrado = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficiosvalorcobrado"))
                val txtdatahoraregistro = cursor.getString(cursor.getColumnIndexOrThrow("datahoraregistro"))
                val txttiporedecientedescricao = cursor.getString(cursor.getColumnIndexOrThrow("tiporedecientedescricao"))
                // From here on every value passes through semnulo. Many of these columns, such as
                // resultado and the hour fields, are not set by inserir and stay NULL until
                // gravaratendimentoos writes them.
                val txtassinaturacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")))
                val txtassinaturatecnico = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturatecnico")))
                val ctxresultado = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("resultado")))
                val ctxmotivonaorealizado = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("motivonaorealizacao")))
                val ctxproblema = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("problemaidentificado")))
                val ctxtiporede = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("tiporedecliente")))
                val ctxhoraentrada = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("horachegada")))
                val ctxminutoentrada = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("minutochegada")))
                val ctxhorasaida = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("horasaida")))
                val ctxminutosaida = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("minutosaida")))
                val ctxhoracabo_inicio = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cabonaobrindado_inicio")))
                val ctxhoracabo_fim = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cabonaobrindado_fim")))
                val ctxobsatendimento = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("observacaoatend")))
                val ctxdatavisita = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datavisita")))
                val ctxdtenviowebmaildaempresa = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebmailempresa")))
                val ctxrelatoriobase64 = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("relatorioosbase64")))
                val ctxrelatosenviados = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("relatosenviadoemailcliente")))
                val ctxlatlem = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("latlng")))
                val ctxnomeequipe = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomeequipe")))
                val ctxidcliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idcliente")))
                val ctxusernamecontacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernamecontacliente")))
                val ctxpasswordcontacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordcontacliente")))
                val ctxjarecepcionadopeloassinante = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("recepcionadopeloassinante")))
                val ctxdocumentonaoassinados = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("documentonaoassinantebase64")))
                val ctxexigeproblema = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("exigeproblemaidentificado")))
                // Argument order must match the Ordem_classe_campos constructor exactly.
                // listarOsPeloId builds the same record in the same order.
                lista.add(Ordem_classe_campos(
                    col_id.toString(),
                    txtordem,
                    txtidequipe,
                    txtdataregistro,
                    txtdescricaotiposervido,
                    txtnomecliente,
                    txtenderecocliente,
                    txtnuemroendcliente,
                    txtbairrocliente,
                    txtcomplementoendcliente,
                    txtcidadeendcliente,
                    txtcepcliente,
                    txtcpfcliente,
                    txtidentidadecli,
                    txttelefonescliente,
                    txtcelularcli,
                    txtemailcli,
                    txtufendcli,
                    txtobservacao,
                    txtdataprogramacao,
                    txtvalorservico,
                    txtreceberemmaos,
                    txtatdmanha,
                    txtatdtarde,
                    txtclientepessoafisica,
                    txtreferenciaenderecocliente,
                    txtvalorpadrao,
                    txtcomodato,
                    txtvalorcomodato,
                    txtplanofidelidade,
                    txtservicoparcelas,
                    txtoutrosbeneficios,
                    txtoutrosbeneficiosvalor,
                    txtoutrosbeneficiosvalorcobrado,
                    txtdatahoraregistro,
                    txttiporedecientedescricao,
                    txtassinaturacliente,
                    txtassinaturatecnico,
                    ctxresultado,
                    ctxmotivonaorealizado,
                    ctxproblema,
                    ctxtiporede,
                    ctxhoraentrada,
                    ctxminutoentrada,
                    ctxhorasaida,
                    ctxminutosaida,
                    ctxhoracabo_inicio,
                    ctxhoracabo_fim,
                    ctxobsatendimento,
                    ctxdatavisita,
                    ctxdtenviowebmaildaempresa,
                    ctxrelatoriobase64,
                    ctxrelatosenviados,
                    ctxlatlem,
                    ctxnomeequipe,
                    ctxidcliente,
                    ctxusernamecontacliente,
                    ctxpasswordcontacliente,
                    ctxjarecepcionadopeloassinante,
                    ctxdocumentonaoassinados,
                    ctxexigeproblema

                ))
            } while (cursor.moveToNext())
        }
        // All cursor rows have been copied before the database is closed.
        db.close()
        return lista
    }



    /**
     * Inserts one order from an Ordem_classe_campos record. The table's UNIQUE (ordem,
     * dataprogramacao, idequipe) key means a second insert of the same order for the same team and
     * date makes insert return -1 and adds nothing. No alert is shown in either case.
     */
    fun inserir(ordemservico: Ordem_classe_campos) {
        val db = conexao.getWritableDatabase()
        val valores = ContentValues()
        valores.put("ordem", ordemservico.ordem)
        valores.put("idequipe", ordemservico.idequipe)
        valores.put("dataregistro", ordemservico.dataregistro)
        valores.put("descricaotiposervido", ordemservico.descricaotiposervido)
        valores.put("nomecliente", ordemservico.nomecliente)
        valores.put("enderecocliente", ordemservico.enderecocliente)
        valores.put("numeroendcliente", ordemservico.numeroendcliente)
        valores.put("bairrocliente", ordemservico.bairrocliente)
        valores.put("complementoendcli", ordemservico.complementoendcli)
        valores.put("cidadeendcli", ordemservico.cidadeendcli)
        valores.put("cepcliente", ordemservico.cepcliente)
        valores.put("cpfcliente", ordemservico.cpfcliente)
        valores.put("identidadecliente", ordemservico.identidadecliente)
        valores.put("telefonescliente", ordemservico.telefonescliente)
        valores.put("celularcliente", ordemservico.celularcliente)
        valores.put("emailcliente", ordemservico.emailcliente)
        valores.put("ufendcli", ordemservico.ufendcli)
        valores.put("observacao", ordemservico.observacao)
        valores.put("dataprogramacao", ordemservico.dataprogramacao)
        valores.put("valorservico", ordemservico.valorservico)
        valores.put("receberemmaos", ordemservico.receberemmaos)
        valores.put("atd_manha", ordemservico.atd_manha)
        valores.put("atd_tarde", ordemservico.atd_tarde)
        valores.put("clientepessoafisica", ordemservico.clientepessoafisica)
        valores.put("referenciaenderecocliente", ordemservico.referenciaenderecocliente)
        valores.put("valorpadrao", ordemservico.valorpadrao)
        valores.put("comodato", ordemservico.comodato)
        valores.put("valorcomodato", ordemservico.valorcomodato)
        valores.put("planofidelidade", ordemservico.planofidelidade)
        valores.put("servicoparcelas", ordemservico.servicoparcelas)
        valores.put("outrosbeneficios", ordemservico.outrosbeneficios)
        valores.put("outrosbeneficiosvalor", ordemservico.outrosbeneficiosvalor)
        valores.put("outrosbeneficiosvalorcobrado", ordemservico.outrosbeneficiosvalorcobrado)
        valores.put("datahoraregistro", ordemservico.datahoraregistro)
        valores.put("tiporedecientedescricao", ordemservico.tiporedecientedescricao)
        valores.put("latlng", ordemservico.latlng)
        valores.put("nomeequipe", ordemservico.nomeequipe)
        valores.put("idcliente", ordemservico.idcliente)
        valores.put("usernamecontacliente", ordemservico.usernamecontacliente)
        valores.put("passwordcontacliente", ordemservico.passwordcontacliente)
        // Both fields start empty, so tecnicofoirecepcionadopeloassinante and
        // buscardocumentonaoassinantebase64 see "" for a fresh order. Attendance columns such as
        // resultado are not set here and stay NULL.
        valores.put("recepcionadopeloassinante", "")
        valores.put("documentonaoassinantebase64", "")
        valores.put("exigeproblemaidentificado", ordemservico.exigeproblemaidentificado)
        db.insert("ordemservico", null, valores)
        db.close()
    }


    /**
     * Deletes all rows of resultadoordemservico, so inserirtbresultado can reload the ids without
     * primary-key conflicts.
     */
    fun zerartabelaresultado() {
        val db = conexao.getWritableDatabase()
        if (db != null) {
            db.execSQL("delete from resultadoordemservico")
        }
        db.close()

    }


    /**
     * Inserts one result option with its given text id. A repeated id makes insert return -1
     * without an exception.
     */
    fun inserirtbresultado(resultado: classeresultadoordemservico, contexto: Context) {
        val db = conexao.getWritableDatabase()
        try {
            val valores = ContentValues()
            valores.put("id", resultado.id)
            valores.put("resultado", resultado.resultado)
            valores.put("serviconaorealizado", resultado.serviconaorealizado)

            db.insert("resultadoordemservico", null, valores)
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela resultadoordemservico", eu.toString(), "OK")
        }


        db.close()
    }

    /**
     * Lists all result options, ordered by their text id. Values are passed without semnulo.
     */
    fun listarresultado(): ArrayList<classeresultadoordemservico> {
        val db = conexao.getWritableDatabase()
        val lista = ArrayList<classeresultadoordemservico>()
        val cursor = db.rawQuery("SELECT * FROM resultadoordemservico ORDER BY id", null)
        if (cursor.moveToFirst()) {
            do {
                val col_id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                val txtresultado = cursor.getString(cursor.getColumnIndexOrThrow("resultado"))
                val txtserviconaorealizado = cursor.getString(cursor.getColumnIndexOrThrow("serviconaorealizado"))

                lista.add(classeresultadoordemservico(col_id, txtresultado, txtserviconaorealizado))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista
    }


    /**
     * Creates tabelatiporedecliente, with a text id and tipo, when it is missing.
     */
    fun criartabelatiporedecliente(contexto: Context) {
        val db = conexao.getWritableDatabase()

        try {
            if (db != null) {
                val sql = "CREATE TABLE  IF NOT EXISTS tabelatiporedecliente (id text primary key,tipo text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela tabelatiporedecliente", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Deletes every row of tabelatiporedecliente before it is refilled through
     * inserirtbtabelatiporedecliente.
     */
    fun zerartabelatabelatiporedecliente() {

        val db = conexao.getWritableDatabase()

        if (db != null) {
            db.execSQL("delete from tabelatiporedecliente")
        }
        db.close()

    }

    /**
     * Maps the record's tiporede field to the tipo column; a repeated id makes insert return -1.
     */
    fun inserirtbtabelatiporedecliente(tiporede: classetiporedecliente, contexto: Context) {
        val db = conexao.getWritableDatabase()
        try {
            val valores = ContentValues()
            valores.put("id", tiporede.id)
            valores.put("tipo", tiporede.tiporede)


            db.insert("tabelatiporedecliente", null, valores)
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela tabelatiporedecliente", eu.toString(), "OK")
        }


        db.close()
    }

    /**
     * Lists all network-type entries ordered by text id. buscatiporedecliente looks up one of
     * them.
     */
    fun listaratdordem_tiporedecliente(): ArrayList<classetiporedecliente> {
        val db = conexao.getWritableDatabase()
        val lista = ArrayList<classetiporedecliente>()
        val cursor = db.rawQuery("SELECT * FROM tabelatiporedecliente ORDER BY id", null)
        if (cursor.moveToFirst()) {
            do {
                val col_id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                val txttipo = cursor.getString(cursor.getColumnIndexOrThrow("tipo"))


                lista.add(classetiporedecliente(col_id, txttipo))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista
    }



    /**
     * Returns the order with this id as a list of zero or one Ordem_classe_campos, built in the
     * same argument order as listar.
     */
    fun listarOsPeloId(idos: String): ArrayList<Ordem_classe_campos> {
        val bd = conexao.writableDatabase
        // toInt() runs before the query and outside any try, so a non-numeric idos throws
        // NumberFormatException to the caller. The parsed number is interpolated into the SQL.
        val idosNumero = idos.toInt()

        val retordematds = ArrayList<Ordem_classe_campos>()
        val selectQuery = "SELECT * FROM ordemservico where id=$idosNumero "
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                // Client fields from ordem through tiporedecientedescricao are passed on as read,
                // and later ones go through semnulo, matching listar.
                val idRegistro = c.getInt(c.getColumnIndexOrThrow("id"))
                val nomeos = c.getString(c.getColumnIndexOrThrow("ordem"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataregistro = c.getString(c.getColumnIndexOrThrow("dataregistro"))
                val descricaotiposervido = c.getString(c.getColumnIndexOrThrow("descricaotiposervido"))
                val nomecliente = c.getString(c.getColumnIndexOrThrow("nomecliente"))
                val enderecocliente = c.getString(c.getColumnIndexOrThrow("enderecocliente"))
                val numeroendcliente = c.getString(c.getColumnIndexOrThrow("numeroendcliente"))
                val bairrocliente = c.getString(c.getColumnIndexOrThrow("bairrocliente"))
                val complementoendcli = c.getString(c.getColumnIndexOrThrow("complementoendcli"))
                val cidadeendcli = c.getString(c.getColumnIndexOrThrow("cidadeendcli"))
                val cepcliente = c.getString(c.getColumnIndexOrThrow("cepcliente"))
                val cpfcliente = c.getString(c.getColumnIndexOrThrow("cpfcliente"))
                val identidadecliente = c.getString(c.getColumnIndexOrThrow("identidadecliente"))
                val telefonescliente = c.getString(c.getColumnIndexOrThrow("telefonescliente"))
                val celularcliente = c.getString(c.getColumnIndexOrThrow("celularcliente"))
                val emailcliente = c.getString(c.getColumnIndexOrThrow("emailcliente"))
                val ufendcli = c.getString(c.getColumnIndexOrThrow("ufendcli"))
                val observacao = c.getString(c.getColumnIndexOrThrow("observacao"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val valorservico = c.getString(c.getColumnIndexOrThrow("valorservico"))
                val receberemmaos = c.getString(c.getColumnIndexOrThrow("receberemmaos"))
                val atdmanha = c.getString(c.getColumnIndexOrThrow("atd_manha"))
                val atdtarde = c.getString(c.getColumnIndexOrThrow("atd_tarde"))
                val clientepessoafisica = c.getString(c.getColumnIndexOrThrow("clientepessoafisica"))
                val referenciaenderecocliente = c.getString(c.getColumnIndexOrThrow("referenciaenderecocliente"))
                val valorpadrao = c.getString(c.getColumnIndexOrThrow("valorpadrao"))
                val comodato = c.getString(c.getColumnIndexOrThrow("comodato"))
                val valorcomodato = c.getString(c.getColumnIndexOrThrow("valorcomodato"))
                val planofidelidade = c.getString(c.getColumnIndexOrThrow("planofidelidade"))
                val servicoparcelas = c.getString(c.getColumnIndexOrThrow("servicoparcelas"))
                val outrosbeneficios = c.getString(c.getColumnIndexOrThrow("outrosbeneficios"))
                val outrosbeneficiosvalor = c.getString(c.getColumnIndexOrThrow("outrosbeneficiosvalor"))
                val outrosbeneficiosvalorcobrado = c.getString(c.getColumnIndexOrThrow("outrosbeneficiosvalorcobrado"))
                val datahoraregistro = c.getString(c.getColumnIndexOrThrow("datahoraregistro"))
                val tiporedecientedescricao = c.getString(c.getColumnIndexOrThrow("tiporedecientedescricao"))
                val assinaturaCliente = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturacliente")))
                val assinaturaTecnico = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturatecnico")))
                val resultado = semnulo(c.getString(c.getColumnIndexOrThrow("resultado")))
                val motivo = semnulo(c.getString(c.getColumnIndexOrThrow("motivonaorealizacao")))
                val problema = semnulo(c.getString(c.getColumnIndexOrThrow("problemaidentificado")))
                val tiporede = semnulo(c.getString(c.getColumnIndexOrThrow("tiporedecliente")))
                val horachegada = semnulo(c.getString(c.getColumnIndexOrThrow("horachegada")))
                val minutochegada = semnulo(c.getString(c.getColumnIndexOrThrow("minutochegada")))
                val horasaida = semnulo(c.getString(c.getColumnIndexOrThrow("horasaida")))
                val minutosaida = semnulo(c.getString(c.getColumnIndexOrThrow("minutosaida")))
                val cabonaobrindadoinicio = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_inicio")))
                val cabonaobrindadofim = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_fim")))
                val observacaoatend = semnulo(c.getString(c.getColumnIndexOrThrow("observacaoatend")))
                val datavisita = semnulo(c.getString(c.getColumnIndexOrThrow("datavisita")))
                val dataenviowebmail = semnulo(c.getString(c.getColumnIndexOrThrow("dataenviowebmailempresa")))
                val relatorioos = semnulo(c.getString(c.getColumnIndexOrThrow("relatorioosbase64")))
                val enviadoemaailcliente = semnulo(c.getString(c.getColumnIndexOrThrow("relatosenviadoemailcliente")))
                val latlng = semnulo(c.getString(c.getColumnIndexOrThrow("latlng")))
                val nomeEquipe = semnulo(c.getString(c.getColumnIndexOrThrow("nomeequipe")))
                val idCliente = semnulo(c.getString(c.getColumnIndexOrThrow("idcliente")))
                val usernameCliente = semnulo(c.getString(c.getColumnIndexOrThrow("usernamecontacliente")))
                val passwordCliente = semnulo(c.getString(c.getColumnIndexOrThrow("passwordcontacliente")))
                val recepcionadoPeloAssinante = semnulo(c.getString(c.getColumnIndexOrThrow("recepcionadopeloassinante")))
                val documentoNaoAssinanteBase64 = semnulo(c.getString(c.getColumnIndexOrThrow("documentonaoassinantebase64")))
                val exigeProblemaIdentificado = semnulo(c.getString(c.getColumnIndexOrThrow("exigeproblemaidentificado")))
                // Constructor arguments follow the same sixty-one-position order as in listar.
                retordematds.add(
                    Ordem_classe_campos(
                        idRegistro.toString(),
                        nomeos,
                        idequipe,
                        dataregistro,
                        descricaotiposervido,
                        nomecliente,
                        enderecocliente,
                        numeroendcliente,
                        bairrocliente,
                        complementoendcli,
                        cidadeendcli,
                        cepcliente,
                        cpfcliente,
                        identidadecliente,
                        telefonescliente,
                        celularcliente,
                        emailcliente,
                        ufendcli,
                        observacao,
                        dataprogramacao,
                        valorservico,
                        receberemmaos,
                        atdmanha,
                        atdtarde,
                        clientepessoafisica,
                        referenciaenderecocliente,
                        valorpadrao,
                        comodato,
                        valorcomodato,
                        planofidelidade,
                        servicoparcelas,
                        outrosbeneficios,
                        outrosbeneficiosvalor,
                        outrosbeneficiosvalorcobrado,
                        datahoraregistro,
                        tiporedecientedescricao,
                        assinaturaCliente,
                        assinaturaTecnico,
                        resultado,
                        motivo,
                        problema,
                        tiporede,
                        horachegada,
                        minutochegada,
                        horasaida,
                        minutosaida,
                        cabonaobrindadoinicio,
                        cabonaobrindadofim,
                        observacaoatend,
                        datavisita,
                        dataenviowebmail,
                        relatorioos,
                        enviadoemaailcliente,
                        latlng,
                        nomeEquipe,
                        idCliente,
                        usernameCliente,
                        passwordCliente,
                        recepcionadoPeloAssinante,
                        documentoNaoAssinanteBase64,
                        exigeProblemaIdentificado
                    )
                )
            } while (c.moveToNext())
        }
        // Closed after the loop, once every row has been copied.
        bd.close()

        return retordematds
    }

    /**
     * Returns the attendance part of one order, or null when no row has this id. Integer.parseInt
     * runs before the query with no try, so non-numeric text throws NumberFormatException to the
     * caller. The fourteen columns mirror those that gravaratendimentoos writes.
     */
    fun listaratdordem(idordem: String): ClasseAtdOrdem? {
        var retordematds: ClasseAtdOrdem? = null
        val bd = conexao.writableDatabase

        val selectQuery = "SELECT id, assinaturatecnico, resultado, motivonaorealizacao, problemaidentificado, tiporedecliente, horachegada, minutochegada, horasaida, minutosaida, cabonaobrindado_inicio, cabonaobrindado_fim, observacaoatend, datavisita, recepcionadopeloassinante FROM ordemservico where id=" + Integer.parseInt(idordem)
        val c = bd.rawQuery(selectQuery, null)
        // Only the first row is used
        if (c.moveToFirst()) {
            // id comes back as text through getString, so the record's id is the decimal form of
            // the integer key.
            val id = semnulo(c.getString(c.getColumnIndexOrThrow("id")))
            val assinaturaTecnico = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturatecnico")))
            val resultado = semnulo(c.getString(c.getColumnIndexOrThrow("resultado")))
            val motivo = semnulo(c.getString(c.getColumnIndexOrThrow("motivonaorealizacao")))
            val problema = semnulo(c.getString(c.getColumnIndexOrThrow("problemaidentificado")))
            val tiporede = semnulo(c.getString(c.getColumnIndexOrThrow("tiporedecliente")))
            val horachegada = semnulo(c.getString(c.getColumnIndexOrThrow("horachegada")))
            val minutochegada = semnulo(c.getString(c.getColumnIndexOrThrow("minutochegada")))
            val horasaida = semnulo(c.getString(c.getColumnIndexOrThrow("horasaida")))
            val minutosaida = semnulo(c.getString(c.getColumnIndexOrThrow("minutosaida")))
            val cabonaobrindadoinicio = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_inicio")))
            val cabonaobrindadofim = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_fim")))
            val observacaoatend = semnulo(c.getString(c.getColumnIndexOrThrow("observacaoatend")))
            val datavisita = semnulo(c.getString(c.getColumnIndexOrThrow("datavisita")))
            val recepcionadoPeloAssinante = semnulo(c.getString(c.getColumnIndexOrThrow("recepcionadopeloassinante")))
            // Positional order follows ClasseAtdOrdem: id first, then the fields in the same order
            // as the SELECT list.
            retordematds = ClasseAtdOrdem(
                id,
                assinaturaTecnico,
                resultado,
                motivo,
                problema,
                tiporede,
                horachegada,
                minutochegada,
                horasaida,
                minutosaida,
                cabonaobrindadoinicio,
                cabonaobrindadofim,
                observacaoatend,
                datavisita,
                recepcionadoPeloAssinante
            )
        }
        bd.close()

        return retordematds
    }

    /**
     * Looks up the tipo text for one id in tabelatiporedecliente. Returns "" when no row matches
     * or the value is NULL.
     */
    fun buscatiporedecliente(contexto: Context, idString: String): String {
        var retornovalor = ""
        val queryString = "SELECT tipo FROM tabelatiporedecliente where id=?"
        val bd = conexao.writableDatabase
        val c = bd.rawQuery(queryString, arrayOf(idString))
        if (c.moveToFirst()) {
            retornovalor = c.getString(c.getColumnIndexOrThrow("tipo")) ?: ""
        }
        bd.close()
        return retornovalor
    }


    /**
     * Lists contract schedules grouped by date, team name and team, with qtdos holding the row
     * count as text. contratoprogramacao has UNIQUE (idequipe, dataprogramacao), so under that
     * schema each group holds one row. The constructor takes date, team id, team name and count,
     * which is a different order from the SELECT list.
     */
    fun listarprogramacoesccontrato(): ArrayList<classlistaprogramacaocontratos> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacaocontratos>()
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM contratoprogramacao  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                val registro = classlistaprogramacaocontratos(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(registro)
            } while (c.moveToNext())
        }
        bd.close()

        return ListaProgramacao
    }


    /**
     * Groups termoaditivo by date, team name and team, and counts the rows per group. Three
     * addenda for one team on one date give one entry with qtdos "3". Results are ordered by date
     * text, then by team name.
     */
    fun listarprogramacoestermoaditivo(): ArrayList<classlistaprogramacaaotermoaditivo> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacaaotermoaditivo>()
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM termoaditivo  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                val registro = classlistaprogramacaaotermoaditivo(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(registro)
            } while (c.moveToNext())
        }
        bd.close()
        return ListaProgramacao
    }

    /**
     * Same grouping over ordemservico, giving one entry per team and schedule date with its order
     * count as text. For example, five orders for a team on one date become one entry with qtdos
     * "5".
     */
    fun listarprogramacoes(): ArrayList<classlistaprogramacao> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacao>()
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM ordemservico  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                val registro = classlistaprogramacao(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(registro)
            } while (c.moveToNext())
        }
        bd.close()
        return ListaProgramacao
    }

    // Registra a data de envio do material apropriado
    fun regitrarlogenviomaterialapropriado(contexto: Context, idString: String) {
        val bd = conexao.writableDatabase
        // Integer.parseInt sits outside the try, so a non-numeric idString throws
        // NumberFormatException before the database is written.
        val idos = Integer.parseInt(idString)
        try {
            val values = ContentValues()
            // The stored date is whatever veldetia.DataSistema returns at the time of the
            // call.
            values.put("dataenviowebservice", veldetia.DataSistema())
            // Only dataenviowebservice changes. ListamaterialapropriadoEnvioEmpresa and the other
            // join readers return this column alongside each allocation.
            bd.update("estoquematerialApropriado", values, " id=?", arrayOf(idos.toString()))
            veldetia.meualert(contexto, "Log Envio Baixa Material Apropriado a Empresa", "Log Gravado com Sucesso...", "OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Log Envio Baixa Material Apropriado a Empresa", e.toString(), "OK")
        }

        bd.close()
    }

    /**
     * Stamps dataenviowebmailempresa of one order with the value veldetia.DataSistema() returns at
     * call time. listar and listarOsPeloId return that column.
     */
    public fun regitrarlogenviobaixawebservice(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        // Parsed outside the try, so bad input throws to the caller.
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenviowebmailempresa", veldetia.DataSistema())

            banco.update("ordemservico", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Baixa Ordem a Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Baixa Ordem a Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }

    /**
     * Stamps dataenvioempresa of one termoaditivo row with the veldetia.DataSistema() value.
     * listartermoaditivo returns that column.
     */
    public fun regitrarlogenviotermoaditivobase64empresa(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenvioempresa", veldetia.DataSistema())

            banco.update("termoaditivo", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Termo Aitivo Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Termo Aditivo Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }


    /**
     * Stamps dataenvioempresa of one contrato row with the veldetia.DataSistema() value.
     * inserircontrato starts this column as "".
     */
    public fun regitrarlogenviotermoadesaobase64empresa(contexto: Context, idString: String){
        val banco =  conexao.getWritableDatabase()
        val parID = Integer.parseInt(idString)
        try {
            val r = ContentValues()
            r.put("dataenvioempresa", veldetia.DataSistema())

            banco.update("contrato", r, " id=?",
                arrayOf(parID.toString()) )
            veldetia.meualert(contexto,"Log Envio Termo Adesão Empresa",
                "Log Gravado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Log Envio Termo Adesão Empresa", ex.toString() ,"OK")
        }
        banco.close()
    }

    /**
     * Inserts one row of material drawn for a team, with qtdusada always starting at 0 whatever
     * the record holds. The quantity then grows through atualizasaldomaterialgasto or is
     * recomputed by ajustasaldomaterialpeloapropriados. dataenviowebservice is not set and stays
     * NULL. Errors go to a toast rather than an alert. A duplicate team/cost-center/date/mac key
     * makes insert return -1 without reaching the catch.
     */
    public fun inserirestoquematerialgasto(matgasto: classeestoquematerialgasto, contexto: Context){
        val banco = conexao.getWritableDatabase()
        try{
            val r = ContentValues()
            r.put("idequipe",matgasto.idequipe)
            r.put("idestoquecentrocustos",matgasto.idestoquecentrocustos)
            r.put("dataprogramacao",matgasto.dataprogramacao)
            r.put("mac_eqpto",matgasto.mac_eqpto)
            r.put("saldowebseervice",matgasto.saldowebseervice)
            r.put("qtdusada", 0.toFloat())
            r.put("codigo",matgasto.codigo)
            r.put("produtonome",matgasto.produtonome)
            r.put("centrocustosnome",matgasto.centrocustosnome)
            r.put("unidade",matgasto.unidade)
            r.put("grupomaterial",matgasto.grupomaterial)
            // fotomaterial must exist in the table, as it does in the definition from
            // criartabelasbaisacampo.
            r.put("fotomaterial",matgasto.fotomaterial)




            banco.insert("estoquematerialgasto", null , r)

        } catch ( ex: Exception) {
            veldetia.meutoast(contexto, "Erro ao Inserir na Tabela estoquematerialgasto (" + ex.toString() + ")")
        }
        banco.close()
    }


    /**
     * Sums qtdusada over all allocations of one material (team, cost center, date, mac_eqpto)
     * across every order. coalesce turns a sum over no rows into 0. For example, allocations of
     * 1.5 and 2 give 3.5, and no allocations give 0.
     */
    public fun buscasaldomaterialapropriado(contexto: Context, idequipe:String, idestoquecentrocustos: String,
                                            dataprogramacao: String, mac_eqpto:String ): Float{

        var saldototal:Float=0.toFloat()
        val banco =  conexao.getWritableDatabase()
        var sql:String="select coalesce(sum(qtdusada),0) as totalusado from estoquematerialApropriado  where " +
                "idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?"

        val cursor = banco.rawQuery(sql, arrayOf(idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto))

        if ((cursor.moveToFirst())) {
            // The aggregate query yields a row even when nothing matched, so the value read here
            // is the coalesced total.
            saldototal=cursor.getFloat(cursor.getColumnIndexOrThrow("totalusado"))
        }

        banco.close()
        return  saldototal
    }



    /**
     * Lists the material a team holds for a date. Each row of estoquematerialgasto comes with
     * qtdapropriada, the sum of its allocations from estoquematerialApropriado matched on team,
     * cost center, date and mac_eqpto. The group filter is added only for a real group name, and
     * rows are ordered by product name.
     */
    public fun listarestoquecomtecnico(contexto: Context, dataprogramacao: String,
                                       idequipe: String, GrupoMaterial: String): ArrayList<classeestoquecomtecnico>{

        var lista = ArrayList<classeestoquecomtecnico>()
        val banco =  conexao.getWritableDatabase()
        var sql:String="SELECT mg.*, " +
                "coalesce((select sum(qtdusada) from estoquematerialApropriado apropi " +
                " where mg.idequipe=apropi.idequipe " +
                " and  mg.idestoquecentrocustos=apropi.idestoquecentrocustos " +
                " and mg.dataprogramacao=apropi.dataprogramacao " +
                " and mg.mac_eqpto=apropi.mac_eqpto),0) qtdapropriada " +
                " FROM estoquematerialgasto mg  " +
                " where mg.idequipe=? " +
                " and mg.dataprogramacao=? "
        // Parameters grow with the optional filter, so their order always follows the
        // placeholders: team, date, then group when present.
        val parametros = arrayListOf(idequipe, dataprogramacao)
        // "---Selecione--" means no material group filter
        if(GrupoMaterial != "---Selecione--"){
            sql=sql + " and mg.grupomaterial=?"
            parametros.add(GrupoMaterial)
        }
        sql=sql + " ORDER BY mg.produtonome"

        // toTypedArray turns the growing list into the Array<String> that rawQuery expects.
        val cursor = banco.rawQuery(sql, parametros.toTypedArray())

        var temregistro = cursor.moveToFirst()

        if ((temregistro)) {
            do {
                var idRegistro=cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                var idequipe=cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                var idestoquecentrocustos=cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
                var dataprogramacao=cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                var mac_eqpto=cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
                var saldowebseervice=cursor.getFloat(cursor.getColumnIndexOrThrow("saldowebseervice"))
                // qtdapropriada is the subquery alias. coalesce makes it 0 when there are no
                // allocations; a drawn item with allocations of 2 and 1 gives 3.
                var qtdapropriada=cursor.getFloat(cursor.getColumnIndexOrThrow("qtdapropriada"))
                var codigo=cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                var produtonome=cursor.getString(cursor.getColumnIndexOrThrow("produtonome"))
                var centrocustosnome=cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome"))
                var unidade=cursor.getString(cursor.getColumnIndexOrThrow("unidade"))
                var grupomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial")))
                var fotomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("fotomaterial")))

                lista.add(
                    classeestoquecomtecnico(idRegistro.toString(), idequipe, idestoquecentrocustos,
                        dataprogramacao, mac_eqpto, saldowebseervice, qtdapropriada,
                        codigo, produtonome, centrocustosnome, unidade, grupomaterial, fotomaterial)
                )
                temregistro = cursor.moveToNext()
            } while (temregistro)
        }
        else {
            // An empty result shows an alert and returns the empty list.
            veldetia.meualert(contexto,"Busca Lista Estoque com o Técnico","Nenhum Materaial Encontrado","OK")
        }
        banco.close()
        return lista
    }

    /**
     * Recomputes qtdusada of one estoquematerialgasto row as the total allocated in
     * estoquematerialApropriado for the same team, cost center, date and mac_eqpto. This replaces
     * any value added earlier through atualizasaldomaterialgasto. With allocations of 2 and 1.5
     * the row ends at 3.5; with none, coalesce writes 0.
     */
    public fun ajustasaldomaterialpeloapropriados(contexto: Context, idequipe: String,
                                                  idestoquecentrocustos: String, dataprogramacao: String, mac_eqpto: String) {
        val banco =  conexao.getWritableDatabase()
        var sql:String="update estoquematerialgasto set qtdusada=coalesce((select sum(qtdusada) from estoquematerialApropriado" +
                "  where idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?),0)" +
                " where idequipe=? " +
                "and idestoquecentrocustos=? " +
                "and dataprogramacao=? " +
                "and mac_eqpto=?"
        try {
            if (banco != null) {
                // The eight bind values are the four keys twice: the first four fill the subquery
                // and the last four fill the outer WHERE. Both copies must stay in the same order
                // as their placeholders.
                banco?.execSQL(sql, arrayOf<Any>(idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto,
                    idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto))
            }
            veldetia.meualert(contexto,"Saldo Material","Saldo Total Atualizado com Sucesso...","OK")
        } catch (ex: Exception) {
            veldetia.meualert(contexto,"Atualização Saldo Total Material",ex.toString() ,"OK")
        }
        banco.close()

    }



    /**
     * Lists a team's drawn material for a date straight from estoquematerialgasto, with the
     * optional group filter and ordering by product name. qtdusada is the stored value, not a live
     * sum like the qtdapropriada in listarestoquecomtecnico.
     */
    public fun listarmaterialgasto(contexto: Context, dataprogramacao: String,
                                   idequipe: String, GrupoMaterial: String): ArrayList<classeestoquematerialgasto>{

        var lista = ArrayList<classeestoquematerialgasto>()
        val banco =  conexao.getWritableDatabase()
        var sql:String="SELECT * FROM estoquematerialgasto  where idequipe=?" +
                " and dataprogramacao=? "
        // The parameter list follows placeholder order; the group is appended only when its filter
        // clause is.
        val parametros = arrayListOf(idequipe, dataprogramacao)
        // "---Selecione--" means no material group filter
        if(GrupoMaterial != "---Selecione--"){
            sql=sql + " and grupomaterial=?"
            parametros.add(GrupoMaterial)
        }
        sql=sql + " ORDER BY produtonome"

        val cursor = banco.rawQuery(sql, parametros.toTypedArray())

        var temregistro = cursor.moveToFirst()

        if ((temregistro)) {
            do {
                var idRegistro=cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                var idequipe=cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                var idestoquecentrocustos=cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos"))
                var dataprogramacao=cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                var mac_eqpto=cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto"))
                var saldowebseervice=cursor.getFloat(cursor.getColumnIndexOrThrow("saldowebseervice"))
                var qtdusada=cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada"))
                var codigo=cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                var produtonome=cursor.getString(cursor.getColumnIndexOrThrow("produtonome"))
                var centrocustosnome=cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome"))
                var unidade=cursor.getString(cursor.getColumnIndexOrThrow("unidade"))
                var grupomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial")))
                var fotomaterial=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("fotomaterial")))


                lista.add(
                    classeestoquematerialgasto(idRegistro.toString(), idequipe, idestoquecentrocustos,
                        dataprogramacao, mac_eqpto, saldowebseervice, qtdusada,
                        codigo, produtonome, centrocustosnome, unidade, grupomaterial, fotomaterial)
                )
                temregistro = cursor.moveToNext()
            } while (temregistro)
        }
        else {
            // An empty result shows the alert and returns an empty list.
            veldetia.meualert(contexto,"Busca Lista Materiais Gastos","Nenhum Materaial Encontrado","OK")
        }
        banco.close()
        return lista
    }


    /**
     * Returns only the first allocation of a team's date, in order by ordem, cost center name and
     * product name, joined with estoquematerialgasto for product name, unit and cost center name.
     * Allocations with no drawn-stock row matching all five join columns are left out. With no
     * rows, a record of blanks and a 0 quantity is returned.
     */
    public fun buscamaterialapropriadoEnvioEmpresa(contexto: Context, idequipe: String,
                                                   dataprogramacao: String): classeestoquematerialApropriadoenvioempresa{

        val banco =  conexao.getWritableDatabase()
        var sql: String="select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, " +
                "apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, " +
                "apropri.ordem, apropri.dataenviowebservice, mg.produtonome, mg.unidade, mg.centrocustosnome " +
                "from estoquematerialApropriado apropri inner join  estoquematerialgasto mg on " +
                "apropri.idequipe=mg.idequipe and " +
                "apropri.idestoquecentrocustos=mg.idestoquecentrocustos and " +
                "apropri.dataprogramacao=mg.dataprogramacao and " +
                "apropri.mac_eqpto=mg.mac_eqpto and " +
                "apropri.codigo=mg.codigo " +
                "where " +
                "apropri.idequipe=? " +
                "and apropri.dataprogramacao=? " +
                " order by " +
                "apropri.ordem, mg.centrocustosnome, mg.produtonome"

        val cursor = banco.rawQuery(sql, arrayOf(idequipe, dataprogramacao))

        var temregistro = cursor.moveToFirst()

        if ((temregistro)) {
            var id="";
            var idequipe="";
            var idestoquecentrocustos=""
            var dataprogramacao=""
            var mac_eqpto=""
            var qtdusada: Float=0.toFloat()
            var codigo=""
            var ordem=""
            var dataenviowebservice:String=""
            var produtonome=""
            var unidade=""
            var centrocustosnome=""

            // Reading stops at the first row; the rest of the cursor is not used.
            id=cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString()
            idequipe=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idequipe")))
            idestoquecentrocustos=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idestoquecentrocustos")))
            dataprogramacao=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")))
            mac_eqpto=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mac_eqpto")))
            qtdusada=semnulofloat(cursor.getFloat(cursor.getColumnIndexOrThrow("qtdusada")))
            codigo=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("codigo")))
            ordem=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ordem")))
            dataenviowebservice=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebservice")))
            produtonome=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("produtonome")))
            unidade=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("unidade")))
            centrocustosnome=semnulo(cursor.getString(cursor.getColumnIndexOrThrow("centrocustosnome")))

            // Constructor order: id, team, cost center, date, mac, quantity, code, ordem, send
            // date, product, unit, cost center name.
            var consulta=classeestoquematerialApropriadoenvioempresa(id, idequipe, idestoquecentrocustos,
                dataprogramacao, mac_eqpto, qtdusada, codigo, ordem, dataenviowebservice, produtonome,
                unidade, centrocustosnome)
            banco.close()
            return consulta
        }
        else {
            // A blank record with a 0 quantity is returned when the team has no allocation for
            // that date, or none joins a drawn-stock row.
            var consulta=classeestoquematerialApropriadoenvioempresa("", "", "",
                "", "", 0.toFloat(), "", "", "", "","","")
            banco.close()
            return consulta
        }
    }

    /**
     * Lists the allocations of one order for a team and date, joined with estoquematerialgasto on
     * team, cost center, date, mac_eqpto and codigo to get product name, unit and cost center
     * name. An allocation whose drawn-stock row is missing or has a different codigo is not
     * returned.
     */
    fun ListamaterialapropriadoOrdemEnvioEmpresa(contexto: Context,ordem:String, idequipe:String, dataprogramacao:String ): ArrayList<classeestoquematerialApropriadoenvioempresa> {
        var banco = conexao.writableDatabase
        var listan = ArrayList<classeestoquematerialApropriadoenvioempresa>()
        var queryLinhas: String =
            "select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, apropri.ordem, apropri.dataenviowebservice, " +
                    "mg.produtonome, mg.unidade, mg.centrocustosnome from estoquematerialApropriado apropri " +
                    "inner join  estoquematerialgasto mg on " +
                    "apropri.idequipe=mg.idequipe and apropri.idestoquecentrocustos=mg.idestoquecentrocustos and apropri.dataprogramacao=mg.dataprogramacao and apropri.mac_eqpto=mg.mac_eqpto and apropri.codigo=mg.codigo " +
                    "where apropri.idequipe=? and apropri.dataprogramacao=?  and apropri.ordem=? " +
                    "order by apropri.ordem, mg.centrocustosnome, mg.produtonome"
        // Bind order is idequipe, dataprogramacao, ordem, following the WHERE clause rather than
        // the parameter order.
        var Cs = banco.rawQuery(queryLinhas, arrayOf(idequipe, dataprogramacao, ordem))
        if (Cs.moveToFirst()) {
            do {
                var id = semnulo(Cs.getInt(Cs.getColumnIndexOrThrow("id")).toString())
                var idequip = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idequipe")))
                var idestoquecentrocustos = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idestoquecentrocustos")))
                var dataprogramacao = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao")))
                var mac_eqpto = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("mac_eqpto")))
                var qtdusada = semnulofloat(Cs.getFloat(Cs.getColumnIndexOrThrow("qtdusada")))
                var codigomaterial = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("codigo")))
                var ordem = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("ordem")))
                var dataenviowebservice = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataenviowebservice")))
                var produtonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("produtonome")))
                var unidade = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("unidade")))
                var centrocustonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("centrocustosnome")))
                listan.add(
                    classeestoquematerialApropriadoenvioempresa(
                        id,idequip, idestoquecentrocustos, dataprogramacao, mac_eqpto, qtdusada, codigomaterial, ordem,dataenviowebservice,
                        produtonome, unidade, centrocustonome )
                )
            } while (Cs.moveToNext())
        }
        banco.close()
        return listan
    }

    /**
     * Same join as ListamaterialapropriadoOrdemEnvioEmpresa without the ordem filter. It returns
     * every allocation for the team and date, sorted by order, cost center name and product name.
     */
    fun ListamaterialapropriadoEnvioEmpresa(contexto: Context, idequipe:String, dataprogramacao:String ): ArrayList<classeestoquematerialApropriadoenvioempresa> {
        var banco = conexao.writableDatabase
        var listan = ArrayList<classeestoquematerialApropriadoenvioempresa>()
        var queryLinhas: String =
            "select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, apropri.ordem, " +
                    "apropri.dataenviowebservice, " +
                    "mg.produtonome, mg.unidade, mg.centrocustosnome from estoquematerialApropriado apropri " +
                    "inner join  estoquematerialgasto mg on " +
                    "apropri.idequipe=mg.idequipe and apropri.idestoquecentrocustos=mg.idestoquecentrocustos and apropri.dataprogramacao=mg.dataprogramacao and apropri.mac_eqpto=mg.mac_eqpto and apropri.codigo=mg.codigo " +
                    "where apropri.idequipe=? and apropri.dataprogramacao=?  " +
                    "order by apropri.ordem, mg.centrocustosnome, mg.produtonome"
        var Cs = banco.rawQuery(queryLinhas, arrayOf(idequipe, dataprogramacao))
        if (Cs.moveToFirst()) {
            do {
                var id = semnulo(Cs.getInt(Cs.getColumnIndexOrThrow("id")).toString())
                var idequip = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idequipe")))
                var idestoquecentrocustos = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idestoquecentrocustos")))
                var dataprogramacao = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao")))
                var mac_eqpto = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("mac_eqpto")))
                var qtdusada = semnulofloat(Cs.getFloat(Cs.getColumnIndexOrThrow("qtdusada")))
                var codigomaterial = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("codigo")))
                var ordem = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("ordem")))
                var dataenviowebservice = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataenviowebservice")))
                var produtonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("produtonome")))
                var unidade = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("unidade")))
                var centrocustonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("centrocustosnome")))
                listan.add(
                    classeestoquematerialApropriadoenvioempresa(
                        id, idequip, idestoquecentrocustos, dataprogramacao, mac_eqpto, qtdusada, codigomaterial, ordem,dataenviowebservice, produtonome, unidade, centrocustonome )
                )
            } while (Cs.moveToNext())
        }
        banco.close()
        return listan
    }

    /**
     * Lists the distinct schedule dates in contratoprogramacao for one team, ascending by date
     * text. An empty result shows an alert.
     */
    fun listardataprogramacaocontratos(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacaocontratos> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacaocontratos>()
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM contratoprogramacao  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        // Each distinct pair becomes one record. With none, the alert below is shown and the empty
        // list is returned.
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacaocontratos(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            veldetia.meualert(contexto,"Busca Programação Contratos","Nenhuma Programação Contratos Encontrada","OK")
        }
        banco.close()
        return listan
    }

    /**
     * Same listing over termoaditivo: the distinct team and date pairs for one team, ascending by
     * date text.
     */
    fun listardataprogramacaotermosaditivos(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacaotermoaditivo> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacaotermoaditivo>()
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM termoaditivo  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacaotermoaditivo(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            veldetia.meualert(contexto,"Busca Programação Aditivos","Nenhuma Programação Aditivos Encontrada","OK")
        }
        banco.close()
        return listan
    }



    /**
     * Lists the distinct schedule dates of a team's service orders, ascending by date text, each
     * as an idequipe/dataprogramacao pair.
     */
    fun listardataprogramacao(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacao> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacao>()
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM ordemservico  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacao(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            veldetia.meualert(contexto,"Busca Programação","Nenhuma Programação Encontrada","OK")
        }
        banco.close()
        return listan
    }




    /**
     * Removes a whole schedule for one team and date from six tables: orders, drawn material,
     * allocations, titles, subtitles and photos. Each delete is its own statement with no
     * transaction. If one throws, the tables already cleared stay cleared, the rest keep their
     * rows, and the error alert names the date.
     */
    fun ExcluirProgramacao(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        // Every table here has both dataprogramacao and idequipe columns, so one WHERE text and
        // one parameter pair serve all six deletes.
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {
            // exclui ordemservico
            var sql = "delete from  ordemservico " + query
            if (banco != null) {
                banco.execSQL(sql, parametros)

            }
            var sql1 = "delete from  estoquematerialgasto " + query
            if (banco != null) {
                banco.execSQL(sql1, parametros)

            }

            var sql2 = "delete from  estoquematerialApropriado " + query
            if (banco != null) {
                banco.execSQL(sql2, parametros)

            }
            var sql3 = "delete from  ordemtitulo " + query
            if (banco != null) {
                banco.execSQL(sql3, parametros)

            }

            var sql4 = "delete from  ordemsubtitulo " + query
            if (banco != null) {
                banco.execSQL(sql4, parametros)

            }

            var sql5 = "delete from  ordemfotos " + query
            if (banco != null) {
                banco.execSQL(sql5, parametros)

            }
            veldetia.meualert(contexto,"Excluir Programacao para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            veldetia.meualert(contexto,"Erro ao Excluir Programacao para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

    /**
     * Removes all addenda of one team and date from termoaditivo.
     */
    fun ExcluirProgramacaoTermoAditivo(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {

            var sql = "delete from termoaditivo " + query
            if (banco != null) {
                banco.execSQL(sql, parametros)
            }

            veldetia.meualert(contexto,"Excluir Programacao Aditivo para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            veldetia.meualert(contexto,"Erro ao Excluir Programacao Aditivo para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

    /**
     * Removes a team's contract schedule for one date from five contract tables in sequence,
     * without a transaction. A failure stops at that statement and leaves the tables after it
     * untouched.
     */
    fun ExcluirProgramacaoContrato(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {
            var sql = "delete from contrato " + query
            if (banco != null) {
                banco.execSQL(sql, parametros)
            }
            var sql1 = "delete from contratoequipamentoscomodato " + query
            if (banco != null) {
                banco.execSQL(sql1, parametros)
            }
            var sql2 = "delete from contratoprogramacao " + query
            if (banco != null) {
                banco.execSQL(sql2, parametros)
            }
            var sql3 = "delete from  contratocomodato " + query
            if (banco != null) {
                banco.execSQL(sql3, parametros)
            }
            var sql4 = "delete from  contratooutrasvantagens " + query
            if (banco != null) {
                banco.execSQL(sql4, parametros)
            }
            veldetia.meualert(contexto,"Excluir Programacao Contratos para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            veldetia.meualert(contexto,"Erro ao Excluir Programacao Contratos para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

    /**
     * Creates every table the class uses, each with IF NOT EXISTS. Running it again keeps existing
     * tables and their rows and does not add columns to a table already created with an older
     * definition. The UNIQUE clauses defined here are the keys the lookup and update methods rely
     * on, such as (ordem, dataprogramacao, idequipe) for orders.
     */
    fun criartabelasbaisacampo(contexto: Context) {
        val conn = conexao.writableDatabase
        if (conn != null) {
            // ordemservico: the autoincrement integer id is the key that the id-based methods
            // parse with toInt().
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS ordemservico(" +
                        "   id integer primary key autoincrement," +
                        "    ordem text, " +
                        "    dataprogramacao text, " +
                        "    idequipe text, " +
                        "    dataregistro text, " +
                        "    descricaotiposervido text, " +
                        "    nomecliente text, " +
                        "    enderecocliente text, " +
                        "    numeroendcliente text, " +
                        "    bairrocliente text, " +
                        "    complementoendcli text, " +
                        "    cidadeendcli text, " +
                        "    cepcliente text, " +
                        "    cpfcliente text, " +
                        "    identidadecliente text, " +
                        "    telefonescliente text, " +
                        "    celularcliente text, " +
                        "    emailcliente text, " +
                        "    ufendcli text, " +
                        "    observacao text, " +
                        "    valorservico text, " +
                        "    receberemmaos text, " +
                        "    atd_manha text, " +
                        "    atd_tarde text, " +
                        "    clientepessoafisica text, " +
                        "    referenciaenderecocliente text, " +
                        "    valorpadrao text, " +
                        "    comodato text, " +
                        "    valorcomodato text, " +
                        "    planofidelidade text, " +
                        "    servicoparcelas text, " +
                        "    outrosbeneficios text, " +
                        "    outrosbeneficiosvalor text, " +
                        "    outrosbeneficiosvalorcobrado text, " +
                        "    datahoraregistro text, " +
                        "    tiporedecientedescricao text, " +
                        "  assinaturacliente text, " +
                        "    assinaturatecnico text, " +
                        "    resultado text, " +
                        "    motivonaorealizacao text, " +
                        "    problemaidentificado text, " +
                        "    tiporedecliente text, " +
                        "    horachegada text, " +
                        "    minutochegada text, " +
                        "    horasaida text, " +
                        "    minutosaida text, " +
                        "    cabonaobrindado_inicio text, " +
                        "    cabonaobrindado_fim text, " +
                        "    observacaoatend text, " +
                        "    datavisita text, " +
                        "    dataenviowebmailempresa text, " +
                        "    relatosenviadoemailcliente text, " +
                        "    latlng text, " +
                        "    relatorioosbase64 text," +
                        "    nomeequipe text, " +
                        "    idcliente text, " +
                        "    usernamecontacliente text, " +
                        "    passwordcontacliente text, " +
                        "    documentonaoassinantebase64 text, " +
                        "    recepcionadopeloassinante text, " +
                        "    exigeproblemaidentificado text, " +
                        " UNIQUE (ordem, dataprogramacao, idequipe)" +
                        ");"
            )
        }
        // resultadoordemservico, motivonaorealizacao, atdordem_problemaidentificado and
        // tabelatiporedecliente are lookup tables keyed by text ids supplied on insert.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS resultadoordemservico (" +
                        "id text primary key," +
                        "resultado text," +
                        "serviconaorealizado text" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS motivonaorealizacao (" +
                        "id text primary key," +
                        "motivo text," +
                        "reagendarvisita text" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS atdordem_problemaidentificado (" +
                        "id text primary key," +
                        "problemaidentificado text" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS tabelatiporedecliente (" +
                        "id text primary key," +
                        "tipo text" +
                        ");"
            )
        }
        // estoquematerialgasto holds one row per team, cost center, date and mac_eqpto, and
        // includes the fotomaterial column that the listing methods read.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS estoquematerialgasto (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "idestoquecentrocustos text, " +
                        "dataprogramacao text, " +
                        "mac_eqpto text, " +
                        "saldowebseervice real, " +
                        "qtdusada real," +
                        "codigo, text, " +
                        "produtonome text, " +
                        "centrocustosnome text, " +
                        "unidade text, " +
                        "dataenviowebservice text, " +
                        "grupomaterial text, " +
                        "fotomaterial text, " +
                        "UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto )" +
                        ");"
            )
        }
        // estoquematerialApropriado adds ordem to that key, so the same material can be allocated
        // once per order.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS estoquematerialApropriado (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "idestoquecentrocustos text, " +
                        "dataprogramacao text, " +
                        "mac_eqpto text, " +
                        "qtdusada real," +
                        "codigo text, " +
                        "ordem text, " +
                        "dataenviowebservice text, " +
                        "UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, ordem , mac_eqpto)" +
                        ");"
            )
        }
        // Equipment on loan per contract number. The UNIQUE clause lets the same type and serial
        // appear once per contract.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratoequipamentoscomodato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "descricaotipoequipamento, text, " +
                        "serialequipamento text, " +
                        "valorequipamento text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero, descricaotipoequipamento, serialequipamento)" +
                        ");"
            )
        }
        // One contratoprogramacao row per team and date.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratoprogramacao (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "nomeequipe text, " +
                        "registrocontratocartorio, text, " +
                        "registrocomodatocartorio text, " +
                        "assinaturaempresa text, " +
                        "UNIQUE (idequipe, dataprogramacao)" +
                        ");"
            )
        }
        // contrato is keyed by team, date and contract number. contratocomodato,
        // contratooutrasvantagens and contratoequipamentoscomodato use the same triple to refer to
        // it.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contrato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "nomecliente text, " +
                        "enderecocliente text, " +
                        "numeroendcliente text, " +
                        "bairrocliente text, " +
                        "complementoendcli text, " +
                        "cidadeendcli text, " +
                        "cepcliente text, " +
                        "cpfcliente text, " +
                        "telefonescliente text, " +
                        "celularcliente text, " +
                        "emailcliente text, " +
                        "ufendcli text, " +
                        "clientepessoafisica text, " +
                        "franquia text, " +
                        "referenciaenderecocliente text, " +
                        "identidade_ie_cliente text, " +
                        "profissaocliente text, " +
                        "descricaonomeplano text, " +
                        "velocidade text, " +
                        "garantiadebanda text, " +
                        "instalacaoqtdparcelas text, " +
                        "valorinstalacao text, " +
                        "valordaparcela text, " +
                        "mensalidadevalor text, " +
                        "formacobranca text, " +
                        "mesesvalidadecontrato text, " +
                        "testemunha1_nome text, " +
                        "testemunha1_cpf text, " +
                        "testemunha1_assinatura text, " +
                        "testemunha2_nome text, " +
                        "testemunha2_cpf text, " +
                        "testemunha2_assinatura text, " +
                        "ipcedido text, " +
                        "datacontrato text, " +
                        "planodefidelidade text, " +
                        "assinaturaempresa text, " +
                        "assinaturacliente text, " +
                        "reltoriotermoadesao text, " +
                        "dataenvioempresa text, " +
                        "enviotermoadesaocliente text, " +
                        "isencaonainstalacao text, " +
                        "nascimentocliente text, " +
                        "vencimento text, " +
                        "usernameacessocliente text, " +
                        "passwordacessocliente text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero)" +
                        ");"
            )
        }
        // termoaditivo is keyed by team, date and addendum number, and carries termoadesaonumero
        // to point at its contract.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS termoaditivo (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoaditivonumero, " +
                        "termoadesaonumero text, " +
                        "nomecliente text, " +
                        "enderecoinstalacao text, " +
                        "enderecocobranca text, " +
                        "cpfcliente text, " +
                        "telefonescliente text, " +
                        "celularcliente text, " +
                        "emailcliente text, " +
                        "clientepessoafisica text, " +
                        "franquia text, " +
                        "identidade_ie_cliente text, " +
                        "profissaocliente text, " +
                        "descricaonomeplano text, " +
                        "velocidade text, " +
                        "garantiabanda text, " +
                        "mensalidadevalor text, " +
                        "formacobranca text, " +
                        "mesesvalidadecontrato text, " +
                        "testemunha1_nome text, " +
                        "testemunha1_cpf text, " +
                        "testemunha1_assinatura text, " +
                        "testemunha2_nome text, " +
                        "testemunha2_cpf text, " +
                        "testemunha2_assinatura text, " +
                        "ipcedido text, " +
                        "datacontrato text, " +
                        "assinaturaempresa text, " +
                        "assinaturacliente text, " +
                        "reltoriotermoaditivo text, " +
                        "dataenvioempresa text, " +
                        "enviotermoaditivocliente text, " +
                        "nascimentocliente text, " +
                        "vencimento text, " +
                        "nomeequipe text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoaditivonumero)" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratooutrasvantagens (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "descricaobeneficio text, " +
                        "valororiginal text, " +
                        "valorbeneficio text, " +
                        "valorfinal text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero, descricaobeneficio)" +
                        ");"
            )
        }
        // contratocomodato holds one loan-contract document per team, date and contract number.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratocomodato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "assinaturacliente text, " +
                        "reltoriobase64 text, " +
                        "dataenvioempresa text, " +
                        "envioaocliente text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero)" +
                        ");"
            )
        }
        // ordemtitulo and ordemsubtitulo have no id column; they are identified only by their
        // UNIQUE keys.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemtitulo (" +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "idtitulo text, " +
                        "titulo text, " +
                        "UNIQUE (idequipe, dataprogramacao, idtitulo)" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemsubtitulo (" +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "idtitulo text, " +
                        "idsubtitulo text, " +
                        "subtitulo text, " +
                        "UNIQUE (idequipe, dataprogramacao, idtitulo, idsubtitulo)" +
                        ");"
            )
        }
        // ordemfotos allows one photo per team, date, order, title and subtitle. existeordemfotos
        // checks that key before inserting.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemfotos (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "ordem text, " +
                        "idtitulo text, " +
                        "idsubtitulo text, " +
                        "dataregistro text, " +
                        "imagembase64 text, " +
                        "UNIQUE (idequipe, dataprogramacao, ordem, idtitulo, idsubtitulo)" +
                        ");"
            )
        }
        // Reached only when every statement above succeeded. There is no try, so any failure
        // throws to the caller before the toast.
        veldetia.meutoast(contexto, "Tabelas Criadas Com Sucesso...")
        conn.close()
    }

    /**
     * Returns the material groups of a team's drawn stock for a date, led by "---Selecione--", the
     * value that listarestoquecomtecnico and listarmaterialgasto treat as no filter. Groups are
     * distinct and sorted by name.
     */
    fun listargrupomatrial(
        contexto: Context,
        dataprogramacao: String,
        idequipe: String
    ): ArrayList<String> {
        val conn = conexao.writableDatabase
        val lista = ArrayList<String>()
        lista.add("---Selecione--")
        try {
            val selectQuery =
                ("SELECT distinct grupomaterial FROM estoquematerialgasto  " +
                        "where idequipe=?  and dataprogramacao=?  ORDER BY grupomaterial")
            val cursor = conn.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))

            var temregistro = cursor.moveToFirst()
            // With no groups, the list still holds the leading "---Selecione--" entry.
            if (!temregistro) {
                veldetia.meutoast(contexto, "Nenhum Grupo de Material Encontrado")
            }
            while (temregistro) {
                val nomegrupo =
                    cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial"))
                lista.add(nomegrupo)
                temregistro = cursor.moveToNext()
            }
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "buscando grupo materiao",
                e.toString(),
                "OK"
            )
        }
        conn.close()
        return lista
    }

    /**
     * Adds the nomeequipe column to an existing ordemservico table. SQLite rejects adding a column
     * that already exists, so on a table created by the current criartabelasbaisacampo this
     * reports an error through the alert.
     */
    fun adicionarcampo(contexto: Context) {
        val conn = conexao.writableDatabase
        try {
            conn?.execSQL("alter table ordemservico add nomeequipe text")
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao criar campo nomeequipe tabela ordem de servico",
                e.toString(),
                "OK"
            )
        }
        conn.close()
    }

    /**
     * Inserts one loaned equipment item for a contract. Repeating type and serial for the same
     * team, date and contract number makes insert return -1 without throwing.
     */
    fun inserircontratoequipamentoscomodato(
        equipamento: classecontratoequipamentoscomodato,
        contexto: Context
    ) {
        val db = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", equipamento.idequipe)
            valores.put("dataprogramacao", equipamento.dataprogramacao)
            valores.put("termoadesaonumero", equipamento.termoadesaonumero)
            valores.put(
                "descricaotipoequipamento",
                equipamento.descricaotipoequipamento
            )
            valores.put("serialequipamento", equipamento.serialequipamento)
            valores.put("valorequipamento", equipamento.valorequipamento)
            db.insert("contratoequipamentoscomodato", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao Inserir na Tabela contratoequipamentoscomodato",
                e.toString(),
                "OK"
            )
        }
        db.close()
    }

    /**
     * Inserts the contract schedule header for a team and date. The UNIQUE key refuses a second
     * header for the same pair, and insert returns -1.
     */
    fun inserircontratoprogramacao(
        programacaocontrato: classecontratoprogramacao,
        contexto: Context
    ) {
        val db = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", programacaocontrato.idequipe)
            valores.put(
                "dataprogramacao",
                programacaocontrato.dataprogramacao
            )
            valores.put("nomeequipe", programacaocontrato.nomeequipe)
            valores.put(
                "registrocontratocartorio",
                programacaocontrato.registrocontratocartorio
            )
            valores.put(
                "registrocomodatocartorio",
                programacaocontrato.registrocomodatocartorio
            )
            valores.put(
                "assinaturaempresa",
                programacaocontrato.assinaturaempresa
            )
            db.insert("contratoprogramacao", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao Inserir na Tabela contratoprogramacao",
                e.toString(),
                "OK"
            )
        }
        db.close()
    }

    /**
     * Lists a team's addenda for a date, or one addendum when idbancop holds an id, with every
     * text field passed through semnulo. The id filter is appended as text after toInt(): idbancop
     * "5" adds " and id=5 ", while non-numeric text throws NumberFormatException to the caller.
     * nomeequipe is stored but not read here.
     */
    fun listartermoaditivo(
        contexto: Context,
        dataprogramacao: String,
        idequipe: String,
        idbancop: String
    ): ArrayList<classetermoaditivo> {
        val conn = conexao.writableDatabase
        val lista = ArrayList<classetermoaditivo>()
        var selectQuery =
            ("SELECT * FROM termoaditivo where idequipe=? and dataprogramacao=? ")
        // A non-empty id restricts the list to that single record
        if (!idbancop.isEmpty()) selectQuery =
            (selectQuery + " and id=" + idbancop.toInt() + " ")
        // Only the team and date are bound; the optional id is already inside the SQL.
        val cursor = conn.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))
        var temregistro = cursor.moveToFirst()
        if (!temregistro) {
            veldetia.meualert(
                contexto,
                "Busca Lista Termo Aditivo",
                "Nenhum Termo Aditivo Encontrado",
                "OK"
            )
        }
        // temregistro is updated from moveToNext at the end of the loop, so each row is read once.
        while (temregistro) {
            val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
            val idequipe =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idequipe")))
            val dataprogramacao =
                semnulo(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("dataprogramacao")
                    )
                )
            val termoaditivonumero = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("termoaditivonumero")
                )
            )
            val termoadesaonumero = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "termoadesaonumero"
                    )
                )
            )
            val nomecliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente")))
            val enderecoinstalacao =
                semnulo(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("enderecoinstalacao")
                    )
                )
            val enderecocobranca =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocobranca")))
            val cpfcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente")))
            val telefonescliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("telefonescliente")
                )
            )
            val celularcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente")))
            val emailcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente")))
            val clientepessoafisica = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "clientepessoafisica"
                    )
                )
            )
            val franquia =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia")))
            val identidadeIeCliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "identidade_ie_cliente"
                    )
                )
            )
            val profissaocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("profissaocliente")
                )
            )
            val descricaonomeplano = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("descricaonomeplano")
                )
            )
            val velocidade =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade")))
            val garantiabanda =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiabanda")))
            val mensalidadevalor = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("mensalidadevalor")
                )
            )
            val formacobranca =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca")))
            val mesesvalidadecontrato = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "mesesvalidadecontrato"
                    )
                )
            )
            val testemunha1_nome = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha1_nome"
                    )
                )
            )
            val testemunha1_cpf =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf")))
            val testemunha1_assinatura = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha1_assinatura"
                    )
                )
            )
            val testemunha2_nome = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha2_nome"
                    )
                )
            )
            val testemunha2_cpf =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf")))
            val testemunha2_assinatura = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha2_assinatura"
                    )
                )
            )
            val ipcedido =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido")))
            val datacontrato =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato")))
            val assinaturaempresa = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "assinaturaempresa"
                    )
                )
            )
            val assinaturacliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "assinaturacliente"
                    )
                )
            )
            val reltoriotermoaditivo =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("reltoriotermoaditivo")))
            val dataenvioempresa =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa")))
            val enviotermoaditivocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "enviotermoaditivocliente"
                    )
                )
            )
            val nascimentocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "nascimentocliente"
                    )
                )
            )
            val vencimento =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento")))
            // Thirty-seven positional arguments in classetermoaditivo's order, starting with the
            // id converted to text.
            lista.add(
                classetermoaditivo(
                    id.toString(),
                    idequipe,
                    dataprogramacao,
                    termoaditivonumero,
                    termoadesaonumero,
                    nomecliente,
                    enderecoinstalacao,
                    enderecocobranca,
                    cpfcliente,
                    telefonescliente,
                    celularcliente,
                    emailcliente,
                    clientepessoafisica,
                    franquia,
                    identidadeIeCliente,
                    profissaocliente,
                    descricaonomeplano,
                    velocidade,
                    garantiabanda,
                    mensalidadevalor,
                    formacobranca,
                    mesesvalidadecontrato,
                    testemunha1_nome,
                    testemunha1_cpf,
                    testemunha1_assinatura,
                    testemunha2_nome,
                    testemunha2_cpf,
                    testemunha2_assinatura,
                    ipcedido,
                    datacontrato,
                    assinaturaempresa,
                    assinaturacliente,
                    reltoriotermoaditivo,
                    dataenvioempresa,
                    enviotermoaditivocliente,
                    nascimentocliente,
                    vencimento
                )
            )
            temregistro = cursor.moveToNext()
        }
        conn.close()
        return lista
    }


    /**
     * Inserts one addendum, taking nomeequipe as a separate argument written to its own column;
     * listarprogramacoestermoaditivo groups by that column. The UNIQUE key is team, date and
     * addendum number, and a repeat makes insert return -1 without throwing.
     */
    fun inserirtermoaditivo(c: classetermoaditivo, nomeequipe:String, contexto: Context) {
        val db = conexao.writableDatabase
        try {


            val ce = ContentValues()
            ce.put("idequipe",c.idequipe)
            ce.put("dataprogramacao",c.dataprogramacao)
            ce.put("termoaditivonumero",c.termoaditivonumero)
            ce.put("termoadesaonumero",c.termoadesaonumero)
            ce.put("nomecliente",c.nomecliente)
            ce.put("enderecoinstalacao",c.enderecoinstalacao)
            ce.put("enderecocobranca",c.enderecocobranca)
            ce.put("cpfcliente",c.cpfcliente)
            ce.put("telefonescliente",c.telefonescliente)
            ce.put("celularcliente",c.celularcliente)
            ce.put("emailcliente",c.emailcliente)
            ce.put("clientepessoafisica",c.clientepessoafisica)
            ce.put("franquia",c.franquia)
            ce.put("identidade_ie_cliente",c.identidade_ie_cliente)
            ce.put("profissaocliente",c.profissaocliente)
            ce.put("descricaonomeplano",c.descricaonomeplano)
            ce.put("velocidade",c.velocidade)
            ce.put("garantiabanda",c.garantiabanda)
            ce.put("mensalidadevalor",c.mensalidadevalor)
            ce.put("formacobranca",c.formacobranca)
            ce.put("mesesvalidadecontrato",c.mesesvalidadecontrato)
            ce.put("testemunha1_nome",c.testemunha1_nome)
            ce.put("testemunha1_cpf",c.testemunha1_cpf)
            ce.put("testemunha1_assinatura",c.testemunha1_assinatura)
            ce.put("testemunha2_nome",c.testemunha2_nome)
            ce.put("testemunha2_cpf",c.testemunha2_cpf)
            ce.put("testemunha2_assinatura",c.testemunha2_assinatura)
            ce.put("ipcedido",c.ipcedido)
            ce.put("datacontrato",c.datacontrato)
            ce.put("assinaturaempresa",c.assinaturaempresa)
            ce.put("assinaturacliente",c.assinaturacliente)
            ce.put("reltoriotermoaditivo",c.reltoriotermoaditivo)
            ce.put("dataenvioempresa",c.dataenvioempresa)
            ce.put("enviotermoaditivocliente",c.enviotermoaditivocliente)
            ce.put("nascimentocliente",c.nascimentocliente)
            ce.put("vencimento",c.vencimento)
            ce.put("nomeequipe",nomeequipe)

            db.insert("termoaditivo", null, ce)

        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela termo aditivo", e.toString(), "OK")
        }
        db.close()
    }

    /**
     * Inserts one contract. Whatever the record holds, the client signature, the document and the
     * company send date start as "" and the client send flag starts as "N".
     * buscarEnvioTermoAdesaoAoCliente and BuscaTermoAdesaobase64 then return those values until
     * the fields are written.
     */
    fun inserircontrato(c: classecontrato, contexto: Context) {
        val db = conexao.writableDatabase

        try {


            val ce = ContentValues()
            ce.put("idequipe", c.idequipe)
            ce.put("dataprogramacao", c.dataprogramacao)
            ce.put("termoadesaonumero", c.termoadesaonumero)
            ce.put("nomecliente", c.nomecliente)
            ce.put("enderecocliente", c.enderecocliente)
            ce.put("numeroendcliente", c.numeroendcliente)
            ce.put("bairrocliente", c.bairrocliente)
            ce.put("complementoendcli", c.complementoendcli)
            ce.put("cidadeendcli", c.cidadeendcli)
            ce.put("cepcliente", c.cepcliente)
            ce.put("cpfcliente", c.cpfcliente)
            ce.put("telefonescliente", c.telefonescliente)
            ce.put("celularcliente", c.celularcliente)
            ce.put("emailcliente", c.emailcliente)
            ce.put("ufendcli", c.ufendcli)
            ce.put("clientepessoafisica", c.clientepessoafisica)
            ce.put("franquia", c.franquia)
            ce.put("referenciaenderecocliente", c.referenciaenderecocliente)
            ce.put("identidade_ie_cliente", c.identidade_ie_cliente)
            ce.put("profissaocliente", c.profissaocliente)
            ce.put("descricaonomeplano", c.descricaonomeplano)
            ce.put("velocidade", c.velocidade)
            ce.put("garantiadebanda", c.garantiadebanda)
            ce.put("instalacaoqtdparcelas", c.instalacaoqtdparcelas)
            ce.put("valorinstalacao", c.valorinstalacao)
            ce.put("valordaparcela", c.valordaparcela)
            ce.put("mensalidadevalor", c.mensalidadevalor)
            ce.put("formacobranca",c.formacobranca)
            ce.put("mesesvalidadecontrato", c.mesesvalidadecontrato)
            ce.put("testemunha1_nome",c.testemunha1_nome)
            ce.put("testemunha1_cpf",c.testemunha1_cpf)
            ce.put("testemunha1_assinatura",c.testemunha1_assinatura)
            ce.put("testemunha2_nome",c.testemunha2_nome)
            ce.put("testemunha2_cpf",c.testemunha2_cpf)
            ce.put("testemunha2_assinatura",c.testemunha2_assinatura)
            ce.put("ipcedido",c.ipcedido)
            ce.put("datacontrato",c.datacontrato)
            ce.put("planodefidelidade", c.planodefidelidade)
            ce.put("isencaonainstalacao", c.isencaonainstalacao)
            ce.put("assinaturaempresa", c.assinaturaempresa)
            // These four values reset the contract's signature and send state regardless of the
            // incoming record.
            ce.put("assinaturacliente","")
            ce.put("reltoriotermoadesao","")
            ce.put("dataenvioempresa","")
            ce.put("enviotermoadesaocliente","N")
            ce.put("usernameacessocliente",c.usernameacessocliente)
            ce.put("passwordacessocliente",c.passwordacessocliente)
            ce.put("nascimentocliente",c.nascimentocliente)
            ce.put("vencimento",c.vencimento)

            db.insert("contrato", null, ce)

        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela contrato", e.toString(), "OK")
        }
        db.close()
    }

    /**
     * Lists the loaned equipment of one contract (team, date, contract number), ordered by
     * equipment type. Values go to the record as read, without semnulo.
     */
    fun listarcontratoequipamentoscomodato(contexto: Context, dataprogramacao:String,idequipe:String,termoadesaonumero :String): ArrayList<classecontratoequipamentoscomodato> {

        val db = conexao.writableDatabase
        val lista = ArrayList<classecontratoequipamentoscomodato>()
        val sql =
            "SELECT * FROM contratoequipamentoscomodato " +
            " where idequipe=? " +
            " and dataprogramacao=?" +
            " and termoadesaonumero=? "

        val orderBy = " ORDER BY descricaotipoequipamento"
        // ORDER BY is appended after the WHERE. Bind order is idequipe, dataprogramacao,
        // termoadesaonumero.
        val cursor = db.rawQuery(sql + orderBy, arrayOf(idequipe, dataprogramacao, termoadesaonumero))
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val idequipe= cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao= cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))
                val descricaotipoequipamento = cursor.getString(cursor.getColumnIndexOrThrow("descricaotipoequipamento"))
                val serialequipamento = cursor.getString(cursor.getColumnIndexOrThrow("serialequipamento"))
                val valorequipamento = cursor.getString(cursor.getColumnIndexOrThrow("valorequipamento"))
                lista.add(classecontratoequipamentoscomodato(id.toString(),idequipe,dataprogramacao,termoadesaonumero,descricaotipoequipamento,serialequipamento,valorequipamento))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista

    }

    /**
     * Returns the contract schedule header rows for a team and date. Under the table's UNIQUE
     * (idequipe, dataprogramacao) the list has at most one entry, and an alert is shown when it is
     * empty.
     */
    fun buscarcontratoprogramacao( contexto: Context,dataprogramacao:String,idequipe:String): ArrayList<classecontratoprogramacao> {

        val db = conexao.writableDatabase
        val lista = ArrayList<classecontratoprogramacao>()
        val cursor = db.rawQuery("SELECT * FROM contratoprogramacao " +
                " where idequipe=? " +
                " and dataprogramacao=? ", arrayOf(idequipe, dataprogramacao))

        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val idequipe= cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = cursor.getString(cursor.getColumnIndexOrThrow("nomeequipe"))
                val registrocontratocartorio = cursor.getString(cursor.getColumnIndexOrThrow("registrocontratocartorio"))
                val registrocomodatocartorio = cursor.getString(cursor.getColumnIndexOrThrow("registrocomodatocartorio"))
                val assinaturaempresa = cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))
                lista.add(classecontratoprogramacao(id.toString(),idequipe,dataprogramacao,nomeequipe,registrocontratocartorio,registrocomodatocartorio,assinaturaempresa))
            } while (cursor.moveToNext())
        }
        else{
            veldetia.meualert(contexto, "Busca Lista contratoprogramacao", "Nenhum Programacao Contrato Encontrado", "OK")
        }
        db.close()
        return lista

    }


    /**
     * Reads the loan-contract document by team, date and contract number rather than by id.
     * Returns "" when nothing matches, the column is NULL or an error is caught.
     */
    fun BuscaContratoPermanenciabase64PeloTermoAdesao(contexto: Context,dataprogramacao:String,idequipe:String,termoadesaonumero :String): String {
        val db = conexao.writableDatabase
        var base64=""
        val sql = "SELECT reltoriobase64 FROM contratocomodato " +
                "where idequipe=? " +
                 " and dataprogramacao=? " +
                 " and termoadesaonumero=? "

        try {

            val cursor = db.rawQuery(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))
            if (cursor.moveToFirst()) {
                base64 = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("reltoriobase64")))
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Contrato Permanência Aditivo Fotografado", e.toString(), "OK")
            base64 = ""
        }
        db.close()
        return base64
    }

    /**
     * Lists the contracts with one contract number for a team and date, ordered by client name.
     * reltoriotermoadesao is not in the SELECT, and its constructor slot receives "" instead. All
     * other text fields except id, team and date pass through semnulo.
     */
    fun listarcontratopelotermoadesao(contexto: Context, dataprogramacao: String,
                                      idequipe: String, termoadesaonumero: String): ArrayList<classecontrato> {
        val db = conexao.writableDatabase

        var lista_contrato: ArrayList<classecontrato> = ArrayList<classecontrato>()
        var selectQuery: String = "SELECT id, idequipe, dataprogramacao, termoadesaonumero, " +
                "nomecliente, enderecocliente, numeroendcliente, bairrocliente, complementoendcli, " +
                "cidadeendcli, cepcliente, cpfcliente, telefonescliente, celularcliente, emailcliente, " +
                "ufendcli, clientepessoafisica, franquia, referenciaenderecocliente, " +
                "identidade_ie_cliente, profissaocliente, descricaonomeplano, velocidade, " +
                "garantiadebanda, instalacaoqtdparcelas, valorinstalacao, valordaparcela, " +
                "mensalidadevalor, formacobranca, mesesvalidadecontrato, testemunha1_nome, testemunha1_cpf, " +
                "testemunha1_assinatura, testemunha2_nome, testemunha2_cpf, " +
                "testemunha2_assinatura, ipcedido, datacontrato, planodefidelidade, isencaonainstalacao, " +
                "assinaturaempresa, assinaturacliente, dataenvioempresa, enviotermoadesaocliente, usernameacessocliente," +
                "passwordacessocliente, nascimentocliente, vencimento FROM contrato " +
                " where idequipe=? and dataprogramacao=? " +
                "and termoadesaonumero=? "


        selectQuery += " order by nomecliente "


        val cursor: Cursor? = db.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        // cursor is asserted non-null with !!. An empty result shows the alert and returns the
        // empty list.
        if (!cursor!!.moveToFirst()) {
            //Nenhum registro
            veldetia.meualert(contexto, "Busca Lista contrato", "Nenhum Contrato Encontrado", "OK")
        } else {
            if (cursor != null) {
                // Walks the cursor with isAfterLast and moveToNext; the first row is already
                // current from moveToFirst above.
                while (!cursor.isAfterLast()) {
                    val contrato: classecontrato = classecontrato(cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow("idequipe")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("identidade_ie_cliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("profissaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("descricaonomeplano"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiadebanda"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("instalacaoqtdparcelas"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valorinstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valordaparcela"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mensalidadevalor"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mesesvalidadecontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("planodefidelidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("isencaonainstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente"))),
                        "",
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enviotermoadesaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernameacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nascimentocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento"))))
                    lista_contrato.add(contrato)
                    cursor.moveToNext()
                }
            }
        }

        db.close()
        return lista_contrato
    }

    /**
     * Lists a team's contracts for a date, or just one when idbancop is a non-empty id, ordered by
     * client name. The document column is left out of the SELECT and replaced by "" in each
     * record, as in listarcontratopelotermoadesao.
     */
    fun listarcontrato(contexto: Context, dataprogramacao: String, idequipe: String,idbancop:String): ArrayList<classecontrato> {
        val db = conexao.writableDatabase

        var lista_contrato: ArrayList<classecontrato> = ArrayList<classecontrato>()
        var selectQuery: String = "SELECT id, idequipe, dataprogramacao, termoadesaonumero, " +
                "nomecliente, enderecocliente, numeroendcliente, bairrocliente, complementoendcli, " +
                "cidadeendcli, cepcliente, cpfcliente, telefonescliente, celularcliente, emailcliente, " +
                "ufendcli, clientepessoafisica, franquia, referenciaenderecocliente, " +
                "identidade_ie_cliente, profissaocliente, descricaonomeplano, velocidade, " +
                "garantiadebanda, instalacaoqtdparcelas, valorinstalacao, valordaparcela, " +
                "mensalidadevalor, formacobranca, mesesvalidadecontrato, testemunha1_nome, testemunha1_cpf, " +
                "testemunha1_assinatura, testemunha2_nome, testemunha2_cpf, " +
                "testemunha2_assinatura, ipcedido, datacontrato, planodefidelidade, isencaonainstalacao, " +
                "assinaturaempresa, assinaturacliente, dataenvioempresa, enviotermoadesaocliente, usernameacessocliente," +
                "passwordacessocliente, nascimentocliente, vencimento FROM contrato " +
                " where idequipe=? and dataprogramacao=? "

             // A non-empty idbancop is parsed and appended; for example, "8" adds " and id=8 ".
             // Non-numeric text throws NumberFormatException to the caller.
             if (idbancop.isNotEmpty()) {
                selectQuery += " and id="+ idbancop.toInt()+" "
            }

          selectQuery += " order by nomecliente "


        val cursor: Cursor? = db.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))

        // No matching contract shows the alert and leaves the list empty.
        if (!cursor!!.moveToFirst()) {
            //Nenhum registro
            veldetia.meualert(contexto, "Busca Lista contrato", "Nenhum Contrato Encontrado", "OK")
        } else {
            if (cursor != null) {
                while (!cursor.isAfterLast()) {
                    val contrato: classecontrato = classecontrato(cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow("idequipe")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("identidade_ie_cliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("profissaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("descricaonomeplano"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiadebanda"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("instalacaoqtdparcelas"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valorinstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valordaparcela"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mensalidadevalor"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mesesvalidadecontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("planodefidelidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("isencaonainstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente"))),
                        "",
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enviotermoadesaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernameacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nascimentocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento"))))
                    lista_contrato.add(contrato)
                    cursor.moveToNext()
                }
            }
        }

         db.close()
        return lista_contrato
    }

    /**
     * Deletes one contract and the rows tied to it by team, date and contract number in three
     * dependent tables. The statements run one after another with no transaction, so an exception
     * partway leaves the earlier deletes done and shows the error alert.
     */
    fun excluircontrato(contexto: Context, idequipe: String, dataprogramacao: String,
                        termoadesaonumero: String ) {
        val db = conexao.writableDatabase

        try {
            val query = "delete from  contrato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query2 = "delete from  contratoequipamentoscomodato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query2, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query3 = "delete from  contratocomodato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query3, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query4 = "delete from  contratooutrasvantagens where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query4, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))


            veldetia.meualert(contexto, "Excluir Contrato","Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Excluir Contrato","$e","OK")
        }

        db.close()

    }

    /**
     * Resets the adhesion-contract client send flag to "N" by id;
     * gravartermoadesaosenviadoemailcliente sets it.
     */
    fun ZerarLogTermoAdesaoEnviadoEmailCliente(contexto: Context, idString: String ) {
        val db = conexao.writableDatabase
        val idx = idString.toInt()
        try {
            val valores = ContentValues()
            valores.put("enviotermoadesaocliente", "N")
            db.update("contrato", valores, " id=?",
                arrayOf(idx.toString()))
            veldetia.meualert(contexto, "Zerar Envio Termo Adesão Email Cliente","Zerado  Com Sucesso","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Zerar Termo Adesão Email Cliente","$e","OK")
        }

        db.close()
    }

    /**
     * Resets the addendum client send flag to "N" by id; gravartermoaditivosenviadoemailcliente
     * sets it.
     */
    fun ZerarLogTermoAditivoEnviadoEmailCliente(contexto: Context, idString: String ) {
        val db = conexao.writableDatabase
        val idx = idString.toInt()
        try {
            val valores = ContentValues()
            valores.put("enviotermoaditivocliente", "N")
            db.update("termoaditivo", valores, " id=?",
                arrayOf(idx.toString()))
            veldetia.meualert(contexto, "Zerar Envio Termo Aditivo Email Cliente","Zerado  Com Sucesso","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Zerar Termo Aditivo Email Cliente","$e","OK")
        }

        db.close()
    }

    /**
     * Inserts one extra benefit for a contract. The UNIQUE key on team, date, contract number and
     * description allows each benefit once per contract.
     */
    fun inserirtcontratooutrasvantagens(classoutrasant: classecontratooutrasvantagens, contexto: Context) {
        val db = conexao.writableDatabase

        try {
            val values = ContentValues()

            values.put("idequipe", classoutrasant.idequipe)
            values.put("dataprogramacao", classoutrasant.dataprogramacao)
            values.put("termoadesaonumero", classoutrasant.termoadesaonumero)
            values.put("descricaobeneficio", classoutrasant.descricaobeneficio)
            values.put("valororiginal", classoutrasant.valororiginal)
            values.put("valorbeneficio", classoutrasant.valorbeneficio)
            values.put("valorfinal", classoutrasant.valorfinal)
            db.insert("contratooutrasvantagens", null, values)
        } catch (e: Exception) {
             veldetia.meualert(contexto, "Erro ao Inserir na Tabela contratooutrasvantagens","$e","OK")
        }
        db.close()
    }

    // region Contratos (2 tabelas)

    fun inserircontratocomodato(classcontracomod: classecontratocomodato, contexto: Context) {
        // Inserts one loan-contract row with every field taken from the record, including
        // signature, document and send flag. A repeat of team, date and contract number makes
        // insert return -1.
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", classcontracomod.idequipe)
            valores.put("dataprogramacao", classcontracomod.dataprogramacao)
            valores.put("termoadesaonumero", classcontracomod.termoadesaonumero)
            valores.put("assinaturacliente", classcontracomod.assinaturacliente)
            valores.put("reltoriobase64", classcontracomod.reltoriobase64)
            valores.put("dataenvioempresa", classcontracomod.dataenvioempresa)
            valores.put("envioaocliente", classcontracomod.envioaocliente)
            banco.insert("contratocomodato", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela contratocomodato", e.toString(), "OK")
        }
        banco.close()
    }

    /**
     * Lists a contract's extra benefits in id order. Values go to the record as read.
     */
    fun listarcontratooutrasvantagens(contexto: Context, dataprogramacao: String, idequipe: String, termoadesaonumero: String): ArrayList<classecontratooutrasvantagens> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classecontratooutrasvantagens>()

        val query = "SELECT * FROM contratooutrasvantagens  where idequipe=? " +
                " and dataprogramacao=? and termoadesaonumero=? "
        val cursor = bancoGet.rawQuery("$query ORDER BY id", arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))
                val descricaobeneficio = cursor.getString(cursor.getColumnIndexOrThrow("descricaobeneficio"))
                val valororiginal = cursor.getString(cursor.getColumnIndexOrThrow("valororiginal"))
                val valorbeneficio = cursor.getString(cursor.getColumnIndexOrThrow("valorbeneficio"))
                val valorfinal = cursor.getString(cursor.getColumnIndexOrThrow("valorfinal"))
                lista.add(classecontratooutrasvantagens(id.toString(), idequipe, dataprogramacao, termoadesaonumero, descricaobeneficio, valororiginal, valorbeneficio, valorfinal))
            } while (cursor.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    /**
     * Lists the loan-contract rows for team, date and contract number. That key is UNIQUE, so at
     * most one row comes back.
     */
    fun listarcontratocomodato(contexto: Context, dataprogramacao: String, idequipe: String, termoadesaonumero: String): ArrayList<classecontratocomodato> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classecontratocomodato>()

        val query = "SELECT * FROM contratocomodato  where idequipe=? " +
                " and dataprogramacao=? and termoadesaonumero=? "
        val c = bancoGet.rawQuery(query, arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        // No row gives a toast rather than an alert, and an empty list.
        if (!c.moveToFirst()) {
            veldetia.meutoast(contexto, "Nenhum Contrato Comodato Encontrado")
        } else {
            do {
                val id = c.getInt(c.getColumnIndexOrThrow("id"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = c.getString(c.getColumnIndexOrThrow("termoadesaonumero"))
                val assinaturacliente = c.getString(c.getColumnIndexOrThrow("assinaturacliente"))
                val reltoriobase64 = c.getString(c.getColumnIndexOrThrow("reltoriobase64"))
                val dataenvioempresa = c.getString(c.getColumnIndexOrThrow("dataenvioempresa"))
                val envioaocliente = c.getString(c.getColumnIndexOrThrow("envioaocliente"))

                lista.add(classecontratocomodato(id.toString(), idequipe, dataprogramacao, termoadesaonumero, assinaturacliente, reltoriobase64, dataenvioempresa, envioaocliente))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    // endregion

    // region Ordem Servico: titulos, subtitulos e fotos

    fun listarordemtitulo(contexto: Context, dataprogramacao: String, idequipe: String): ArrayList<classeordemtitulo> {
        // Lists the photo titles of a team's schedule date, ordered by title text, with an alert
        // when there are none.
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemtitulo>()

        val query = "SELECT * FROM ordemtitulo  where idequipe=? " +
                " and dataprogramacao=? "
        val c = bancoGet.rawQuery("$query ORDER BY titulo", arrayOf(idequipe, dataprogramacao))

        if (!c.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem Titulo", "Nenhum Titulo Encontrado", "OK")
        } else {
            do {
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = c.getString(c.getColumnIndexOrThrow("idtitulo"))
                val titulo = c.getString(c.getColumnIndexOrThrow("titulo"))
                lista.add(classeordemtitulo(idequipe, dataprogramacao, idtitulo, titulo))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    /**
     * Lists the subtitles for one title. Rows whose idtitulo is '' match any title, so they appear
     * in every title's list alongside those tied to idtitulo.
     */
    fun listarordemsubtitulo(contexto: Context, dataprogramacao: String, idequipe: String, idtitulo: String): ArrayList<classeordemsubtitulo> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemsubtitulo>()

        val query = "SELECT * FROM ordemsubtitulo  where idequipe=? " +
                " and dataprogramacao=? " +
                " and (idtitulo=? or idtitulo='')"
        val c = bancoGet.rawQuery("$query ORDER BY subtitulo", arrayOf(idequipe, dataprogramacao, idtitulo))

        if (!c.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem SubTitulo", "Nenhum SubTitulo Encontrado", "OK")
        } else {
            do {
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = c.getString(c.getColumnIndexOrThrow("idtitulo"))
                val idsubtitulo = c.getString(c.getColumnIndexOrThrow("idsubtitulo"))
                val subtitulo = c.getString(c.getColumnIndexOrThrow("subtitulo"))
                lista.add(classeordemsubtitulo(idequipe, dataprogramacao, idtitulo, idsubtitulo, subtitulo))
            } while (c.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    /**
     * Inserts one title. UNIQUE (idequipe, dataprogramacao, idtitulo) keeps title ids unique per
     * team and date, and a repeat is refused with insert returning -1.
     */
    fun inserirordemtitulo(titulo: classeordemtitulo, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", titulo.idequipe)
            valores.put("dataprogramacao", titulo.dataprogramacao)
            valores.put("idtitulo", titulo.idtitulo)
            valores.put("titulo", titulo.titulo)
            banco.insert("ordemtitulo", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem Titulo", e.toString(), "OK")
        }
        banco.close()
    }

    /**
     * Inserts one subtitle under the key team, date, title id and subtitle id; a repeat makes
     * insert return -1.
     */
    fun inserirordemsubtitulo(subtitulo: classeordemsubtitulo, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", subtitulo.idequipe)
            valores.put("dataprogramacao", subtitulo.dataprogramacao)
            valores.put("idtitulo", subtitulo.idtitulo)
            valores.put("idsubtitulo", subtitulo.idsubtitulo)
            valores.put("subtitulo", subtitulo.subtitulo)
            banco.insert("ordemsubtitulo", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem SubTitulo", e.toString(), "OK")
        }
        banco.close()
    }

    /**
     * Inserts one photo. existeordemfotos checks the same five-column key first. A repeat would
     * make insert return -1 without throwing, and the success alert would still appear.
     */
    fun inserirordemfotos(fotos: classeordemfotos, contexto: Context) {
        val banco = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", fotos.idequipe)
            valores.put("dataprogramacao", fotos.dataprogramacao)
            valores.put("ordem", fotos.ordem)
            valores.put("idtitulo", fotos.idtitulo)
            valores.put("idsubtitulo", fotos.idsubtitulo)
            valores.put("dataregistro", fotos.dataregistro)
            valores.put("imagembase64", fotos.imagembase64)
            banco.insert("ordemfotos", null, valores)
            veldetia.meualert(contexto, "Inserir na Tabela Ordem Fotos", "Foto Gravada com Sucesso", "OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela Ordem Fotos", e.toString(), "OK")
        }
        banco.close()
    }

    /**
     * Reports whether a photo already exists for the record's team, date, order, title and
     * subtitle: "S" when found, "N" when not. resultado starts as "S" and only the no-row branch
     * changes it, so a caught query error also returns "S".
     */
    fun existeordemfotos(fotos: classeordemfotos, contexto: Context): String {
        var resultado = "S"
        val banco = conexao.writableDatabase

        val sql = "select ordem from ordemfotos where idequipe=? " +
                "and  dataprogramacao=? " +
                "and ordem=? " +
                "and  idtitulo=? " +
                "and idsubtitulo=?"
        // Arguments follow the WHERE placeholders in order.
        val argumentos = arrayOf(
            fotos.idequipe,
            fotos.dataprogramacao,
            fotos.ordem,
            fotos.idtitulo,
            fotos.idsubtitulo
        )
        try {
            val cursor = banco.rawQuery(sql, argumentos)
            // Any matching row is enough; the alert tells the user the key is already taken.
            if (cursor.moveToFirst()) {
                veldetia.meualert(contexto, "Ordem Fotos", "Titulo/Subtitulo/ ordem ja cadastrada", "OK")
            } else {
                resultado = "N"
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Pesquisar Existencia Ordem Fotos", e.toString(), "OK")
        }
        banco.close()
        return resultado
    }

    /**
     * Lists an order's photos in id order, with their title and subtitle names. The left joins
     * keep photos whose title or subtitle has no matching row, and semnulo turns those missing
     * names into "".
     */
    fun listarordemfotos(contexto: Context, dataprogramacao: String, idequipe: String, ordem: String): ArrayList<classeordemfotos> {
        val bancoGet = conexao.writableDatabase
        val lista = ArrayList<classeordemfotos>()

        val query = "SELECT o.*, ot.titulo, ost.subtitulo FROM ordemfotos o " +
                "left join ordemtitulo ot on o.idequipe=ot.idequipe and o.idtitulo=ot.idtitulo and o.dataprogramacao=ot.dataprogramacao " +
                "left join ordemsubtitulo ost  on o.idequipe=ost.idequipe and o.idsubtitulo=ost.idsubtitulo and o.dataprogramacao=ost.dataprogramacao and o.dataprogramacao=ost.dataprogramacao " +
                "where o.idequipe=?  " +
                "and o.dataprogramacao=?  " +
                "and o.ordem=? "

        val cursor = bancoGet.rawQuery("$query ORDER BY o.id", arrayOf(idequipe, dataprogramacao, ordem))

        if (!cursor.moveToFirst()) {
            veldetia.meualert(contexto, "Busca Lista Ordem Fotos", "Nenhum Foto Encontrada", "OK")
        } else {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val ordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
                val idequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val idtitulo = cursor.getString(cursor.getColumnIndexOrThrow("idtitulo"))
                val titulo = cursor.getString(cursor.getColumnIndexOrThrow("titulo"))
                val idsubtitulo = cursor.getString(cursor.getColumnIndexOrThrow("idsubtitulo"))
                val subtitulo = cursor.getString(cursor.getColumnIndexOrThrow("subtitulo"))
                val dataregistro = cursor.getString(cursor.getColumnIndexOrThrow("dataregistro"))
                val imagembase64 = cursor.getString(cursor.getColumnIndexOrThrow("imagembase64"))

                lista.add(classeordemfotos(id.toString(), ordem, idequipe, dataprogramacao, idtitulo, semnulo(titulo), idsubtitulo, semnulo(subtitulo), dataregistro, imagembase64))
            } while (cursor.moveToNext())
        }
        bancoGet.close()
        return lista
    }

    /**
     * Deletes one photo by id. The id is parsed inside the try, so invalid text is reported
     * through the error alert.
     */
    fun ExcluirOsFoto(contexto: Context, idString: String) {
        val banco = conexao.writableDatabase
        try {
            val sql = "delete from  ordemfotos where id=" + Integer.parseInt(idString)
            banco?.execSQL(sql)
            veldetia.meualert(contexto, "Excluir Foto Ordem Serviço", "Exclusão Realizada Com Sucesso. Atualiza a Lista", "OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Excluir Foto Ordem Serviço", e.toString(), "OK")
        }
        banco.close()
    }

    // endregion
}// fim da classe
