package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import db.GerenciadorDB

/**
 * Each method takes a fresh handle from conexao and closes it before returning, so no handle is
 * kept between calls. Outcomes are reported through veldetia.meualert rather than returned
 * or thrown.
 */
class OrdemServicoDAO(private  val conexao: GerenciadorDB) {


    /**
     * This returns resultado for the first row with this id, or "" when there is no row or the
     * column is NULL. The caller cannot tell those cases apart.
     */
    fun buscaresultadoordemservico(contexto: Context, idString: String): String {
        val  db=conexao.writableDatabase

        var strresultadoservicoexecutado: String = ""

        val cursor: Cursor = db.rawQuery("SELECT resultado FROM resultadoordemservico where id=?", arrayOf(idString))

        if(cursor.moveToFirst())
        {

            // A NULL column becomes "" so the return type can stay non-null.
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
     * This returns assinaturacliente from ordemservico for the given id, with "" for a missing row
     * or NULL value.
     */
    fun buscaassinaturacliente(contexto: Context, idString: String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

        // idString.toInt() runs before the query, so only an integer reaches the concatenated SQL.
        // "12" selects id=12, while "abc" or "" throws NumberFormatException to the caller.
        // buscaresultadoordemservico binds idString instead, so there "abc" just matches nothing
        // and returns "".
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
     * contratocomodato rows are looked up by the triple (idequipe, dataprogramacao,
     * termoadesaonumero). When several rows match, only the first is read.
     */
    fun buscaassinaturacontratopernamencia(contexto: Context, idequipe: String,dataprogramacao:String,termoadesaonumero:String): String {
        val  db=conexao.writableDatabase

        var strassinaturacliente: String = ""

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
    fun  gravarlatlngcliente(contexto: Context,idString: String,latlng:String){
        val db=conexao.writableDatabase


        // toInt() sits outside the try, so a non-numeric idString throws to the caller without an
        // alert and without reaching db.close().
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
     * StatusSN is stored as given, without checking it. The shown bulk updates write 'S' and 'N'
     * to the matching flag on contratocomodato.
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
     * Unlike the triple-keyed methods further down, this updates a single contratocomodato row by
     * its id.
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
     * The Base64 text is stored as given. The alert wording refers to a photographed report, but
     * the method only writes relatorioosbase64.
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
    fun  GravarContratoPermanenciaBase64(contexto: Context,idString: String,reltoriobase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            // The column name is spelled reltoriobase64 here and must match the table exactly.
            valores.put("reltoriobase64", reltoriobase64)

            db.update("contratocomodato", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Contrato Permanência ", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Contrato Permanência ", msg.toString(),"OK")
        }

        db.close()


    }
    fun  GravarTermoAditivoBase64(contexto: Context,idString: String,reltoriotermoaditivoBase64:String){
        val db=conexao.writableDatabase


        val  idp = idString.toInt()
        try {
            val valores = ContentValues()

            // The value goes into reltoriotermoaditivo, not a column ending in Base64.
            valores.put("reltoriotermoaditivo", reltoriotermoaditivoBase64)

            db.update("termoaditivo", valores, " id=?", arrayOf(idp.toString()))

            veldetia.meualert(contexto,"Termo Aditivo ", "Salvo Com Sucesso", "OK")

        } catch (msg: Exception) {
            veldetia.meualert(contexto,"Erro ao Salvar Termo Aditivo ", msg.toString(),"OK")
        }

        db.close()


    }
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
     * This overwrites any signature already stored for this id in ordemservico.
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
    * Parameter order here is (dataprogramacao, idequipe, termoadesaonumero), unlike the
    * neighbouring methods. The arrayOf below rebinds them in the order the SQL placeholders
    * expect.
    */
   fun gravarcontratocomodatosenviadoemailclientepelotermoadesao(contexto: Context,dataprogramacao:String,idequipe:String,termoadesaonumero:String){


            val db = conexao.writableDatabase

            // The row is matched on idequipe + dataprogramacao + termoadesaonumero rather than id,
            // so every contratocomodato row sharing that triple is flagged 'S'.
            val sql= "update contratocomodato set envioaocliente='S' "+
                    "where idequipe=? and dataprogramacao=? and termoadesaonumero=? "


            try {
                // execSQL reports no row count, so the success alert shows even when the triple
                // matches no row.
                if(db!=null){db.execSQL(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))}
                veldetia.meualert(contexto, "Gravar Log Envio Contrato Permanência a Cliente", "Gravao com Sucesso...", "OK")
            } catch (msg: Exception) {
                veldetia.meualert(contexto, "Gravar Log Envio Contrato Permanência a Cliente", msg.toString(), "OK")
            }

            db.close()




    }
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
     * This is the reverse of gravarcontratocomodatosenviadoemailclientepelotermoadesao. It sets
     * envioaocliente back to 'N' for the same triple.
     */
    fun ZerarLogTermoAdesaoEnviadoEmailClienteContratoPermanencia(contexto: Context,idequipe:String,dataprogramacao:String,termoadesaonumero:String){


        val db = conexao.writableDatabase

        val sql="update contratocomodato set envioaocliente='N' "+
                "where idequipe=? and dataprogramacao=? and termoadesaonumero=?"

        try {
            if(db!=null){db.execSQL(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))}
            veldetia.meualert(contexto, "Zerar Log envio Contrato Permanência ao Cliente", " Log Zerado com Sucesso...", "OK")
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
     * The signature is stored on every contratocomodato row matching the triple.
     * buscaassinaturacontratopernamencia reads it back with the same three keys.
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

}
