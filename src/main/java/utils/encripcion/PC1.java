package utils.encripcion;

import utils.grl.FechaHora;

public class PC1 {
	// vars
	char pkax=0;
	char pkbx=0;
	char pkcx=0;
	char pkdx=0;
	char pksi=0;
	char pktmp=0;
	char x1a2=0;
	char pkres=0;
	char pki=0;
	char inter=0;
	char cfc=0;
	char cfd=0;
	char compte=0;
	char[] x1a0 =new char[9] ;
	
	byte[] cle=new byte[17]; /* informations cryptographique */
	short pkc=0;
	
	short plainlen; /* longueur du texte en caractere plan */
	short ascipherlen; /* longueur du texte en codage ASCII */
	byte[] plainText; /* Texte en caractere PLAN */
	byte[] ascCipherText; /* Texte en codage ASCII (Sortie) */
	
	/* Routine PKFIN */
	public  void pkfin(){
		int j;
		for(j=0;j<=16;j++) cle[j]=0;
		for(j=0;j<=8;j++) x1a0[j]=0;
		pkax=0;
		pkbx=0;
		pkcx=0;
		pkdx=0;
		pksi=0;
		pktmp=0;
		x1a2=0;
		pkres=0;
		pki=0;
		inter=0;
		cfc=0;
		cfd=0;
		compte=0;
		pkc=0;
	}
        
        /* PKCODE */
	public void pkcode(){
		pkdx=(char)(x1a2+pki);
		pkax=x1a0[pki];
		pkcx=(char)0x015a;
		pkbx=(char)0x4e35;
		
		pktmp=pkax;
		pkax=pksi;
		pksi=pktmp;
		pktmp=pkax;
		pkax=pkdx;
		pkdx=pktmp;
		
		if (pkax !=0)
			pkax*=pkbx;

		pktmp=pkax;
                pkax=pkcx;
		pkcx=pktmp;
		
		if (pkax !=0){
			pkax*=pksi;
                        pkcx=(char) (pkax+pkcx);
                }
		
                pktmp=pkax;
		pkax=pksi;
		pksi=pktmp;
                pkax=(char)(pkax*pkbx);
                pkdx=(char)(pkcx+pkdx);
		
		pkax++;
		x1a2=pkdx;
		x1a0[pki]=pkax;
		pkres=(char)(pkax^pkdx);
                pki++;
	}

	/* PKASSEMBLE */
	public void pkassemble(){
		/* Premier element de la clef */
		x1a0[0]=(char)(cle[0]*256+cle[1]);
		pkcode();
		inter=pkres;
		
		/* Deuxieme element de la clef */
		x1a0[1]=(char)(x1a0[0] ^ (cle[2]*256+cle[3]));
		pkcode();
		inter=(char)(inter^pkres);
		
		/* 3 eme element de la clef */
		x1a0[2]=(char)(x1a0[1] ^ (cle[4]*256 + cle[5]));
		pkcode();
		inter=(char)(inter^pkres);
		
		/* 4 eme element de la clef */
		x1a0[3]=(char) (x1a0[2] ^ (cle[6]*256+cle[7]));
		pkcode();
		inter=(char)(inter ^ pkres);
		
		/* 5 eme element de la clef */
		x1a0[4]=(char)(x1a0[3] ^ (cle[8]*256+cle[9]));
		pkcode();
		inter=(char)(inter ^ pkres);
		
		/* 6 eme element de la clef */
		x1a0[5]=(char)(x1a0[4] ^ (cle[10]*256 + cle[11]));
		pkcode();
		inter=(char)(inter ^ pkres);
		
		/* 7 eme element de la clef */
		x1a0[6]=(char)(x1a0[5] ^ (cle[12]*256+cle[13]));
		pkcode();
		inter=(char)(inter ^ pkres);
		
		/* 8 eme element de la clef */
		x1a0[7]=(char)(x1a0[6] ^ (cle[14]* 256 + cle[15]));
		pkcode();
		inter=(char)(inter ^ pkres);
		pki=0x00;
	}
	
	public String ascii_encrypt128(String sin,byte[] key){
		int k=0;
		byte[] in=sin.getBytes();
		plainlen=(short)in.length;
		ascipherlen=(short)(plainlen*2);	
		pkfin();

		/* Cle utilisateur */
		int count=0;
		for(count=0; count< 16; count++){ 
			cle[count] = key[count];
		}
		cle[count]=0x0;
		
		ascCipherText=new byte[plainlen*2];
		
		for(count=0;count <= plainlen-1;count++) {
			/* Cryptage caractere par caractere  pkc
			   est contient le caractere plan lu, pkd le premier caractere
			   lu et pke le deuxieme                   */
			pkc=in[count];
			pkassemble();
			cfc=(char)(inter>>8);
			cfd=(char)(inter&0xff);
			
			/* Mise a jour de la suite pseudo aleatoire */
			compte=0;
			while(compte <= 0x0f) {
				cle[compte] = (byte)(cle[compte]^pkc);
				compte++;
			}
			pkc=(short)(pkc^cfc^cfd);	
			
			char pkd=(char)(pkc>>4);
			char pke=(char)(pkc&0x0f);
			
			ascCipherText[k]=(byte)(0x61+pkd);  //de a a p
			k++;
			ascCipherText[k]=(byte)(0x61+pke);
			k++;
		}
		
		
		String senc="";
		try {
			senc=new String(ascCipherText,"UTF-8");
		} catch (Exception ex) {
			senc="encript error";
		}	
		return senc;
	}
	
	public String ascii_decrypt128(String sin,byte[] key){	
		int k=0;
		byte[] in=sin.getBytes();
		ascipherlen=(short)sin.length();
		plainlen=(short)(ascipherlen/2);

		pkfin();
		
		int count=0;
		for(count=0; count<16; count++) cle[count] = key[count]; // cle utilisateur 
		cle[count]=0x0;
		
		plainText=new byte[ascipherlen/2];		
                
		for(count=0;count < ascipherlen/2;count++) {
			/* Decryptage caractere par caractere  pkc
			   est contient le caractere code, pkd le premier caractere
			   lu et pke le deuxieme                   */       
			char pkd=(char)in[k];k++;
			char pke=(char)in[k];k++;					
			pkd-=0x61; //de a a p
			pkd<<=4;
			pke-=0x61;
			pkc= (short)(pkd+pke);                        
			
			pkassemble();			
			cfc=(char)(inter>>8);
			cfd=(char)(inter&0xff);
			
			pkc=(short) (pkc^(cfc^cfd));
			/* Mise a jour de la suite pseudo aleatoire */
			compte=0;
			while(compte <= 0x0f) {
				cle[compte] = (byte)(cle[compte]^pkc);
				compte++;
			} 
			plainText[count]=(byte)pkc;
		} 
		String sdec="";
		try {
			sdec=new String(plainText,"UTF-8");                                   
		} catch (Exception ex) {
			sdec="decript error";
		}	
		
		return sdec;
	}

	public static void main(String[] s) {
		try {
			String enc="";
			String str="prueba.....";
			String key="KEY_PLACEHOLDER";
			String des="";
			String key1="12345";
			System.out.println("time:"+FechaHora.GetDate("HH:mm:ss.SSS"));
			enc="URWIOtWqYsUOZq5a2Bz03w==";
			des=Blowfish.desEncriptarNE(enc,key);
			System.out.println("time: "+FechaHora.GetDate("HH:mm:ss.SSS")+" - "+des);
			enc="WlcvHGotHQ==";
			des=Blowfish.desEncriptarNE(enc,"key");
			System.out.println(des);
			enc="UEdjTxNkZGRsGx4=";
			des=Keycrypt.desEncriptarB64(enc,"KEYCRYPT_KEY_PLACEHOLDER");
			System.out.println(des);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	
}
